/*
 * Starts GameMIDlet in a headless MicroEmulator and reads its private view and game through
 * Phone.read. It waits for the game to reach state 2, then checks the logo frames, the dialog mode
 * and the music. It also checks that hiding and showing the view stops and restarts the music, and
 * that the right soft key changes the dialog mode.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class StartTest {

    @Test
    public void startRunsTheLogosThenTheTitleAndTheMusicFollowsVisibility() throws Exception {
        // The system class loader loads the MIDlet, so the casts to the test's own GameMIDlet,
        // GameView and GameScreen classes succeed.
        Headless.main(new String[] {"--appclassloader", "system", "GameMIDlet"});
        GameMIDlet midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
        GameView view = (GameView) Phone.read(midlet, "screen");
        GameScreen game = (GameScreen) Phone.read(view, "game");

        int lastLogoFrame = 0;
        // The loop polls up to 500 times, 10 ms apart (about five seconds), and keeps the highest
        // logo frame seen.
        for (int i = 0; i < 500 && game.state != 2; i++) {
            lastLogoFrame = Math.max(lastLogoFrame, game.logoFrame);
            Thread.sleep(10);
        }
        assertTrue("both logos were shown", lastLogoFrame >= 10);
        assertEquals(2, game.state);
        assertEquals(12, game.dialog.mode);
        assertEquals(Player.STARTED, Phone.music().getState());

        view.hideNotify();
        assertNotEquals(Player.STARTED, Phone.music().getState());
        view.showNotify();
        assertEquals(Player.STARTED, Phone.music().getState());

        // The 300 ms pauses give the game time to see the key both pressed and released before the
        // mode is checked.
        view.keyPressed(Phone.RIGHT_SOFT);
        Thread.sleep(300);
        view.keyReleased(Phone.RIGHT_SOFT);
        Thread.sleep(300);
        assertEquals(13, game.dialog.mode);
    }
}
