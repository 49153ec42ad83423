/*
 * Boots the real MIDlet on the headless phone, so keys are latched by the view's own loop and not
 * by Phone.frame. That is why each press waits 250 ms after the key goes down and again after it
 * goes up. The test lowers the lives setting to 2 and leaves through the menu's last entry. It
 * then checks that the emulator drops the MIDlet, that index 2 of the setup record holds 2, and
 * that a new Phone reads 2 lives.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class ExitTest {

    private GameView view;

    /** A key held across the 100 ms frame that latches it. */
    private void press(int key) throws InterruptedException {
        view.keyPressed(key);
        Thread.sleep(250);
        view.keyReleased(key);
        Thread.sleep(250);
    }

    @Test
    public void exitSavesTheSettingsAndEndsTheMidletAndTheNextStartReadsThem() throws Exception {
        Headless.main(new String[] {"--appclassloader", "system", "GameMIDlet"});
        GameMIDlet midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
        view = (GameView) Phone.read(midlet, "screen");
        GameScreen game = (GameScreen) Phone.read(view, "game");
        // Waits at most 100 × 50 ms, five seconds, for the main menu state.
        for (int i = 0; i < 100 && game.state != 2; i++) {
            Thread.sleep(50);
        }
        int down = view.getKeyCode(Canvas.DOWN);
        // RIGHT_SOFT leaves the title as in Phone.toMenu. Two downs and RIGHT_SOFT open settings,
        // and two more downs reach the lives row, where LEFT lowers the value.
        press(Phone.RIGHT_SOFT);
        press(down);
        press(down);
        press(Phone.RIGHT_SOFT);
        press(down);
        press(down);
        press(view.getKeyCode(Canvas.LEFT));
        assertEquals(2, game.lives);
        // LEFT_SOFT returns to the menu on the settings entry. Three downs from there reach the
        // sixth entry, which ends the MIDlet.
        press(Phone.LEFT_SOFT);
        press(down);
        press(down);
        press(down);
        press(Phone.RIGHT_SOFT);
        // Allows up to 50 × 100 ms for the emulator to replace the current MIDlet.
        for (int i = 0; i < 50 && MIDletBridge.getCurrentMIDlet() == midlet; i++) {
            Thread.sleep(100);
        }
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
        assertEquals(2, GameUtils.loadRecord("setup")[2]);

        assertEquals(2, new Phone().game.lives);
    }
}
