/*
 * Plays a new game through all five stages with Phone.fight. At each stage it checks that the
 * first boss has arrived by a set frame and that the health bar shows. Stage 3 has no boss check
 * and is instead checked to end by frame 450. Each stage must reach results, state 11. After stage
 * 5 the test waits for state 10, then checks the cleared flag, the unlocked option and that the
 * saved game record is gone, then waits for the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CompletionTest {

    private Phone phone;
    private GameScreen game;

    /**
     * State 4 is the one Phone.newGame waits for when a stage starts, so this returns as the next
     * stage begins.
     */
    private void toNextStage() {
        while (game.state != 4) {
            phone.frame();
        }
    }

    /** Plays the stage up to the given frame, then one more, and names the first boss there. */
    private int arrivalAt(int frame) {
        phone.fight(frame);
        phone.frame();
        for (int i = 0; i < game.enemyCount; i++) {
            // State 6 is also the state Phone.fight chases. When no enemy is in it, the result is
            // -1, which no boss type in the table matches.
            if (game.enemies[i].state == 6) {
                return game.enemies[i].type;
            }
        }
        return -1;
    }

    @Test
    public void stagesRunTheirTimelinesAndCompletingStageFiveUnlocksTheOption() {
        phone = new Phone();
        game = phone.game;
        phone.toMenu();
        phone.newGame(0);
        int[] bosses = {37, 62, 0, 63, 70};
        for (int stage = 1; stage <= 5; stage++) {
            assertEquals(stage, game.stage);
            if (stage == 3) {
                phone.fight(451);
                assertTrue("stage 3 ends at frame 450", game.stageEnding);
            } else {
                // Stage 4's boss is looked for after frame 900, every other boss after frame 950.
                assertEquals(bosses[stage - 1], arrivalAt(stage == 4 ? 900 : 950));
                assertTrue("the health bar", game.showBar);
            }
            phone.fight(Integer.MAX_VALUE);
            assertEquals("results", 11, game.state);
            if (stage < 5) {
                toNextStage();
            }
        }
        while (game.state != 10) {
            phone.frame();
        }
        assertEquals(1, game.gameCleared);
        assertEquals(1, game.unlockedOption);
        assertNull(GameUtils.loadRecord("game"));
        while (game.state != 2) {
            phone.frame();
        }
        assertEquals(13, game.dialog.mode);
    }
}
