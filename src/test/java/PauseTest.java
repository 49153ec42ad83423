/*
 * The star key pauses play in state 6 and stops frameCount, and a second star resumes. RIGHT_SOFT
 * during play opens the in-game menu, state 7. Its first row sets sound as the settings screen
 * does, its third row resumes play, and after reopening, its second row leaves for the main menu
 * in mode 13.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;

public class PauseTest {

    @Test
    public void pauseHoldsTheStageAndTheInGameMenuSetsSoundResumesOrLeaves() {
        Phone phone = new Phone();
        GameScreen game = phone.game;
        phone.toMenu();
        phone.newGame(0);
        phone.frames(20);
        phone.press(Canvas.KEY_STAR);
        assertEquals(6, game.state);
        // Ten paused frames must leave the stage's frame counter where it was.
        int frame = game.frameCount;
        phone.frames(10);
        assertEquals(frame, game.frameCount);
        phone.press(Canvas.KEY_STAR);
        assertEquals(4, game.state);

        phone.press(Phone.RIGHT_SOFT);
        assertEquals(7, game.state);
        phone.press(phone.key(Canvas.RIGHT));
        assertEquals(1, game.soundOption);
        assertNotEquals(Player.STARTED, Phone.music().getState());
        phone.press(phone.key(Canvas.LEFT));
        assertEquals(0, game.soundOption);
        assertEquals(Player.STARTED, Phone.music().getState());
        phone.press(phone.key(Canvas.DOWN));
        phone.press(phone.key(Canvas.DOWN));
        phone.press(Phone.RIGHT_SOFT);
        assertEquals("resume", 4, game.state);

        phone.press(Phone.RIGHT_SOFT);
        phone.press(phone.key(Canvas.DOWN));
        phone.press(Phone.RIGHT_SOFT);
        assertEquals("back to the main menu", 2, game.state);
        assertEquals(13, game.dialog.mode);
    }
}
