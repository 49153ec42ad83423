/*
 * Drives GameStats on a Phone already at the menu. The tests cover the extra lives at the 100000
 * and 200000 marks, accuracy with its cap, and the saved game record through save, reset and load.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class GameStatsTest {

    private GameScreen game;
    private GameStats hud;

    @Before
    public void toMenu() {
        Phone phone = new Phone();
        phone.toMenu();
        game = phone.game;
        hud = game.hud;
    }

    @Test
    public void extraLivesComeOnceAt100000AndOnceAt200000() {
        // From 99500, adding 1000 crosses 100000 and gives one life plus an effect of type 61.
        // Adding 99000 more reaches 199500 and gives nothing. Adding 500 reaches 200000 and gives
        // the second life, and no later score gives a third.
        hud.start(3, 99500, 3);
        hud.addScore(1000);
        assertEquals(4, hud.getLives());
        assertEquals(61, game.effects[game.effectCount - 1].type);
        hud.addScore(99000);
        assertEquals(4, hud.getLives());
        hud.addScore(500);
        assertEquals(5, hud.getLives());
        hud.addScore(100000);
        assertEquals(5, hud.getLives());

        hud.start(3, 99000, 3);
        hud.addScore(150000);
        assertEquals("one life for crossing both at once", 4, hud.getLives());
    }

    @Test
    public void accuracyIsSpawnsPerBombCappedAtHundred() {
        // With no bombs counted, accuracy reads 100. Three shots over four bombs gives 75, and
        // five over four would be 125 but is capped at 100.
        hud.resetCounters();
        assertEquals(100, hud.getAccuracy());
        for (int i = 0; i < 4; i++) {
            hud.addBomb();
        }
        for (int i = 0; i < 3; i++) {
            hud.addShot();
        }
        assertEquals(75, hud.getAccuracy());
        hud.addShot();
        hud.addShot();
        assertEquals(100, hud.getAccuracy());
    }

    @Test
    public void theGameRecordRoundTripsAndReadyHoldsTheWrite() {
        hud.start(2, 1234, 1);
        game.stage = 3;
        // Saving -1 in every slot leaves the shot level, continues and plane that the first save
        // wrote, as load shows after reset.
        hud.save(2, 1, 36);
        hud.save(-1, -1, -1);
        hud.reset();
        game.stage = 0;
        hud.load();
        assertEquals(3, game.stage);
        assertEquals(2, hud.getLives());
        assertEquals(1, hud.getBombStock());
        assertEquals(1, hud.getContinues());
        assertEquals(2, hud.getShotLevel());
        assertEquals(36, hud.getPlane());
        assertEquals(1234, hud.getScore());

        // With ready set, save still raises the in-memory shot level to 3, but index 4 of the
        // stored record keeps the earlier 2.
        game.ready = true;
        hud.save(3, 0, 33);
        assertEquals(3, hud.getShotLevel());
        assertEquals(2, GameUtils.loadRecord("game")[4]);
    }
}
