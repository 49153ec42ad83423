/*
 * Starts the game on first launch and only re-shows the same view on later startApp calls, so a
 * resume does not start the game twice; quit clears the display and exits.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GameMIDlet extends MIDlet {

    private GameView screen = new GameView(this);

    @Override
    protected void startApp() throws MIDletStateChangeException {
        if (Display.getDisplay(this).getCurrent() == null) {
            Display.getDisplay(this).setCurrent(screen);
            screen.startGame();
        } else {
            Display.getDisplay(this).setCurrent(screen);
        }
    }

    @Override
    protected void pauseApp() {
    }

    /**
     * Clears the display before telling the platform the MIDlet is gone.
     */
    protected void quit() {
        screen = null;
        destroyApp(false);
        notifyDestroyed();
    }

    @Override
    protected void destroyApp(boolean unconditional) {
        Display.getDisplay(this).setCurrent(null);
    }
}
