/*
 * Takes the start entry to the plane list, where down presses move the previewed plane from type
 * 33 to 36. Within 120 frames the preview must fire and set off a skill of type 41. Leaving and
 * returning keeps the chosen plane. RIGHT_SOFT picks it as planeType and opens the controls
 * screen, and SELECT starts stage 1 with that plane.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class NewGameTest {

    @Test
    public void choosePlaneWatchItsPreviewThenControlsThenStageOne() {
        Phone phone = new Phone();
        GameScreen game = phone.game;
        phone.toMenu();
        phone.press(Phone.RIGHT_SOFT);
        assertEquals(14, game.dialog.mode);
        assertEquals(33, game.hero.type);
        for (int i = 0; i < 4; i++) {
            phone.press(phone.key(Canvas.DOWN));
        }
        assertEquals(36, game.hero.type);
        phone.press(phone.key(Canvas.UP));
        assertEquals(34, game.hero.type);

        boolean fired = false;
        boolean bombed = false;
        for (int i = 0; i < 120; i++) {
            phone.frame();
            fired |= game.bulletCount > 0;
            bombed |= game.skill != null && game.skill.type == 41;
        }
        assertTrue(fired);
        assertTrue(bombed);

        phone.press(Phone.LEFT_SOFT);
        assertEquals(13, game.dialog.mode);
        phone.press(Phone.RIGHT_SOFT);
        phone.press(Phone.RIGHT_SOFT);
        assertEquals("the controls screen", 18, game.dialog.mode);
        assertEquals(34, game.planeType);
        phone.press(Phone.SELECT);
        // State 2 holds until the stage begins, and one more frame brings state 4.
        while (game.state == 2) {
            phone.frame();
        }
        phone.frame();
        assertEquals(4, game.state);
        assertEquals(1, game.stage);
        assertEquals(34, game.hero.type);
    }
}
