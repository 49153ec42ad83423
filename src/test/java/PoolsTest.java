/*
 * Checks that GameScreen keeps its effects and enemies in arrays that act as pools. Removing an
 * entry shifts the later entries down without changing their order, and moves the removed object
 * to just past the live count. The next add or spawn then reuses that object.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PoolsTest {

    /**
     * JUnit builds a new test instance for each test method, so each test starts with a fresh
     * game.
     */
    private final GameScreen game = new Phone().game;

    @Test
    public void removalKeepsTheOrderAndParksTheObjectForTheNextAdd() {
        game.addEffect(38, 0, 10, 10, -1);
        game.addEffect(38, 1, 20, 10, -1);
        game.addEffect(38, 2, 30, 10, -1);
        ActorSprite first = game.effects[0];
        ActorSprite third = game.effects[2];
        // After this removal, the third effect moves down to index 1 and the first is parked at
        // index 2, beyond the new count of 2, and paused.
        game.removeEffect(0);
        assertEquals(2, game.effectCount);
        assertSame(third, game.effects[1]);
        assertSame(first, game.effects[2]);
        assertTrue(first.isPaused());
        // The new effect fills slot 2, so the parked object comes back with type 61 and is no
        // longer paused.
        game.addEffect(61, 0, 40, 10, -1);
        assertSame(first, game.effects[2]);
        assertEquals(61, first.type);
        assertFalse(first.isPaused());

        game.spawnEnemy(0, 0, 10, 0);
        game.spawnEnemy(1, 0, 50, 0);
        Monster retired = game.enemies[0];
        retired.alive = false;
        // Culling drops the dead enemy and shifts the type-1 survivor down to index 0.
        game.cullDeadSprites();
        assertEquals(1, game.enemyCount);
        assertEquals(1, game.enemies[0].type);
        game.spawnEnemy(2, 1, 90, 0);
        assertSame(retired, game.enemies[1]);
        assertEquals(2, retired.type);
        assertTrue(retired.alive);
    }
}
