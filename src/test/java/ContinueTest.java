/*
 * Plays stage 1 with the third plane and lets the game move on to stage 2. It notes the score,
 * lives, bombs and shot level, then shuts the view down. A second Phone takes the menu's second
 * entry, continue. The test then checks that the game resumes at stage 2 with plane 34 and with
 * every noted value.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ContinueTest {

    @Test
    public void continueResumesTheSavedGameAtTheNextStageWithItsPlane() {
        Phone phone = new Phone();
        GameScreen game = phone.game;
        phone.toMenu();
        phone.newGame(2);
        phone.fight(Integer.MAX_VALUE);
        while (game.state != 4) {
            phone.frame();
        }
        int score = game.hud.getScore();
        int lives = game.hud.getLives();
        int bombs = game.hero.bombs;
        int shotLevel = game.hero.shotLevel;
        phone.view.shutdown();

        phone = new Phone();
        game = phone.game;
        phone.toMenu();
        phone.press(phone.key(Canvas.DOWN));
        phone.press(Phone.RIGHT_SOFT);
        while (game.state != 4) {
            phone.frame();
        }
        assertEquals(2, game.stage);
        assertEquals(34, game.hero.type);
        assertEquals(score, game.hud.getScore());
        assertEquals(lives, game.hud.getLives());
        assertEquals(bombs, game.hero.bombs);
        assertEquals(shotLevel, game.hero.shotLevel);
    }
}
