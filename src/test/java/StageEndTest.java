/*
 * Plays a new game through the Phone helper from the menu until the stage ends. It checks the
 * results state, then checks that bombs and shot level carry over into stage 2 and are written to
 * the saved record.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StageEndTest {

    @Test
    public void aDestroyedBossEndsTheStageShowsTheResultsAndCarriesOnToStageTwo() {
        Phone phone = new Phone();
        GameScreen game = phone.game;
        phone.toMenu();
        phone.newGame(0);
        // After this fight and one more frame, the last enemy is expected to have type 37, with
        // the bar shown.
        phone.fight(950);
        phone.frame();
        assertEquals(37, game.enemies[game.enemyCount - 1].type);
        assertTrue(game.showBar);

        phone.fight(Integer.MAX_VALUE);
        assertEquals("results", 11, game.state);
        // These values are captured before leaving the results so they can be compared once stage
        // 2 begins.
        int bombs = game.hero.bombs;
        int shotLevel = game.hero.shotLevel;
        assertTrue(game.hud.getKills() > 0);
        // The loop has no limit, so if the game never reaches state 4 the test hangs.
        while (game.state != 4) {
            phone.frame();
        }
        assertEquals(2, game.stage);
        assertEquals(bombs, game.hero.bombs);
        assertEquals(shotLevel, game.hero.shotLevel);
        int[] saved = GameUtils.loadRecord("game");
        assertEquals("stage", 1, saved[0]);
        assertEquals("bombs", bombs, saved[2]);
        assertEquals("shot level", shotLevel, saved[4]);
        assertEquals("plane", 33, saved[5]);
    }
}
