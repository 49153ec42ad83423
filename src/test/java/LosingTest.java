/*
 * Lowers the lives setting with one LEFT press, then hits the hero with spawned aimed shots. The
 * first hit leaves 1 life and play goes on in state 4. The second opens the continue countdown.
 * RIGHT_SOFT during the countdown continues with 2 lives and 2 continues left. After two more
 * hits, LEFT_SOFT gives up and the game returns to the main menu.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class LosingTest {

    private Phone phone;
    private GameScreen game;

    /** An enemy's aimed shot from just above the hero, once its start-up immunity is over. */
    private void hit() {
        // Shots are only fired once the hero exists and has lost its start-up invincibility, or
        // the hit would be ignored.
        while (game.hero == null || game.hero.invincible) {
            phone.frame();
        }
        int lives = game.hud.getLives();
        game.spawnWave(211, game.hero.centerX, game.hero.screenY - 20);
        // Waits for the life count to change, however many frames the shot takes to arrive.
        while (game.hud.getLives() == lives) {
            phone.frame();
        }
    }

    @Test
    public void aHitCostsALifeThenTheContinueCountdownPlaysOnOrGivesUp() {
        phone = new Phone();
        game = phone.game;
        phone.toMenu();
        phone.setting(2, phone.key(Canvas.LEFT));
        phone.newGame(0);

        hit();
        assertEquals(1, game.hud.getLives());
        assertEquals(4, game.state);
        assertEquals(1, game.hud.getMisses());
        hit();
        assertEquals("the continue countdown", 8, game.state);
        phone.frames(3);
        assertEquals(9700, game.countdown);
        phone.press(Phone.RIGHT_SOFT);
        assertEquals(4, game.state);
        assertEquals(2, game.hud.getContinues());
        assertEquals(2, game.hud.getLives());

        hit();
        hit();
        phone.press(Phone.LEFT_SOFT);
        while (game.state != 2) {
            phone.frame();
        }
        assertEquals("back to the menu", 13, game.dialog.mode);
    }
}
