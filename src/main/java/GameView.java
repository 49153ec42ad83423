/*
 * Runs the game loop on its own thread at roughly ten frames a second. Each pass turns key events
 * into newly pressed bits, repaints the fixed 176x208 area, then waits out the rest of 100 ms. Key
 * callbacks on the UI thread set or clear bits in keyState and record presses in keysTapped, and
 * updateKeyEdges folds both into keysPressed once per pass. paint passes keysPressed and the held
 * mask to GameScreen.runFrame, so game logic runs inside painting. startGame begins the loop;
 * after stopGame the loop ends and shutdown destroys the game and quits the MIDlet.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Game canvas that runs the frame loop and tracks key state
 */
public class GameView extends GameCanvas implements Runnable {

    /** The owning MIDlet */
    private GameMIDlet midlet;

    /** A Scene */
    private GameScreen game;

    /** Size */
    private int screenWidth;
    /**
     * The repaint area is fixed at 176x208 rather than read from the canvas.
     */
    private int screenHeight;

    /** Location */
    private int viewX, viewY;
    
    /* Our key control */
    private final int upKey = this.getKeyCode(Canvas.UP);
    /**
     * Device key codes for the game actions, looked up once when the view is built.
     */
    private final int downKey = this.getKeyCode(Canvas.DOWN);
    private final int rightKey = this.getKeyCode(Canvas.RIGHT);
    private final int leftKey = this.getKeyCode(Canvas.LEFT);
    /* Soft key codes */
    public final int rightSoftKey = -22;
    /**
     * Raw codes compared directly in keyPressed and keyReleased.
     */
    public final int leftSoftKey = -21;
    public final int selectKey = -20;

    /**
     * Held keys as bits: 0-9 digits, 10 star, 11 pound, 12 right soft, 13 left soft, 14 select,
     * 15-18 up, down, left, right.
     */
    private int keyState;
    private int lastKeyState;
    /**
     * Keys newly down this pass; handed to runFrame.
     */
    private int keysPressed;
    /**
     * Every bit held at any keyPressed since the last pass, so a press released before the pass
     * still registers.
     */
    private int keysTapped;

    /**
     * Holds the start time of a pass, then is reused for that pass's elapsed time.
     */
    private long loopLastUpdateTime;

    /** Used for updates */
    private Thread gameThread;
    /**
     * Checked once per pass, so stopGame takes effect after the current frame completes.
     */
    private boolean running;

    private int frameCounter;

    /**
     * Constructor
     */
    public GameView(GameMIDlet midlet) {
        // Passing false keeps key events delivered to keyPressed and keyReleased, which all key
        // state depends on.
        super(false);
        setFullScreenMode(true);
        this.game = new GameScreen(this);
        this.midlet = midlet;
        this.screenWidth = 176;
        this.screenHeight = 208;
        this.viewX = 0;
        this.viewY = 0;
        this.running = false;
        this.frameCounter = 0;
    }

    public void startGame() {
        // Set before the thread starts so that run enters its loop.
        running = true;

        gameThread = new Thread(this);
        gameThread.start();

    }

    private void updateKeyEdges() {
        // Gives the bits set now that were clear last frame. For example, last 011 and now 110
        // gives 100. A key pressed and released again between two frames counts as pressed.
        keysPressed = (lastKeyState ^ keyState) & keyState | keysTapped & ~lastKeyState;
        // Cleared so that a tap is reported in one pass only.
        keysTapped = 0;
        // Becomes both the held mask sent to runFrame and the base for the next pass's edge test.
        lastKeyState = keyState;
    }

    /**
     * The update loop
     */
    public void run() {
        try {
            // Game loop
            while (running) {
                loopLastUpdateTime = System.currentTimeMillis();
                // Figure out keypresses
                updateKeyEdges();
                repaint(viewX, viewY, screenWidth, screenHeight);
                serviceRepaints();
                loopLastUpdateTime = System.currentTimeMillis() - loopLastUpdateTime;
                // A pass taking 30 ms waits 70 ms, giving one pass per 100 ms.
                if (loopLastUpdateTime < 100) {
                    synchronized(this) {
                        // Wait an amount of time so we hit 10 FPS (ish)
                        this.wait(100L - loopLastUpdateTime);
                    }
                } else {
                    // A pass of 100 ms or more skips the wait but still lets other threads run.
                    Thread.yield();
                }
            }
            // Reached only after stopGame clears running; an exception leaves through the catch
            // without calling shutdown.
            shutdown();
        } catch (Exception e) {
        	System.out.println(e);
        }

    }

    public void stopGame() {
        running = false;
    }

    /**
     * Paint graphics
     */
    public void paint(Graphics g) {
        // Run the update
        game.runFrame(g, keysPressed, lastKeyState);
    }

    /**
     * Exits the game and the MIDlet
     */
    public void shutdown() {
        // Shutdown the game
        game.destroy();
        // Quit
        midlet.quit();
    }

    /**
     * On keypress
     */
    public void keyPressed(int code) {
        if (code == Canvas.KEY_NUM0)
            keyState |= 1;
        else if (code == Canvas.KEY_NUM1)
            keyState |= 1 << 1;
        else if (code == Canvas.KEY_NUM2)
            keyState |= 1 << 2;
        else if (code == Canvas.KEY_NUM3)
            keyState |= 1 << 3;
        else if (code == Canvas.KEY_NUM4)
            keyState |= 1 << 4;
        else if (code == Canvas.KEY_NUM5)
            keyState |= 1 << 5;
        else if (code == Canvas.KEY_NUM6)
            keyState |= 1 << 6;
        else if (code == Canvas.KEY_NUM7)
            keyState |= 1 << 7;
        else if (code == Canvas.KEY_NUM8)
            keyState |= 1 << 8;
        else if (code == Canvas.KEY_NUM9)
            keyState |= 1 << 9;
        else if (code == Canvas.KEY_STAR)
            keyState |= 1 << 10;
        else if (code == Canvas.KEY_POUND)
            keyState |= 1 << 11;
        else if (code == upKey)
            keyState |= 1 << 15;
        else if (code == downKey)
            keyState |= 1 << 16;
        else if (code == leftKey)
            keyState |= 1 << 17;
        else if (code == rightKey)
            keyState |= 1 << 18;
        else if (code == rightSoftKey)
            keyState |= 1 << 12;
        else if (code == leftSoftKey)
            keyState |= 1 << 13;
        else if (code == selectKey)
            keyState |= 1 << 14;
        // This ORs in every held bit, not just the new key; the ~lastKeyState mask in
        // updateKeyEdges removes keys already held.
        keysTapped |= keyState;
    }

    /**
     * On key release
     */
    public void keyReleased(int code) {
        // keysTapped is left untouched here, so a key pressed and released within one pass still
        // counts as pressed.
        if (code == Canvas.KEY_NUM0)
            keyState &= ~1;
        else if (code == Canvas.KEY_NUM1)
            keyState &= ~(1 << 1);
        else if (code == Canvas.KEY_NUM2)
            keyState &= ~(1 << 2);
        else if (code == Canvas.KEY_NUM3)
            keyState &= ~(1 << 3);
        else if (code == Canvas.KEY_NUM4)
            keyState &= ~(1 << 4);
        else if (code == Canvas.KEY_NUM5)
            keyState &= ~(1 << 5);
        else if (code == Canvas.KEY_NUM6)
            keyState &= ~(1 << 6);
        else if (code == Canvas.KEY_NUM7)
            keyState &= ~(1 << 7);
        else if (code == Canvas.KEY_NUM8)
            keyState &= ~(1 << 8);
        else if (code == Canvas.KEY_NUM9)
            keyState &= ~(1 << 9);
        else if (code == Canvas.KEY_STAR)
            keyState &= ~(1 << 10);
        else if (code == Canvas.KEY_POUND)
            keyState &= ~(1 << 11);
        else if (code == upKey)
            keyState &= ~(1 << 15);
        else if (code == downKey)
            keyState &= ~(1 << 16);
        else if (code == leftKey)
            keyState &= ~(1 << 17);
        else if (code == rightKey)
            keyState &= ~(1 << 18);
        else if (code == rightSoftKey)
            keyState &= ~(1 << 12);
        else if (code == leftSoftKey)
            keyState &= ~(1 << 13);
        else if (code == selectKey)
            keyState &= ~(1 << 14);
    }

    protected void showNotify() {
    	// Held bits are dropped on return, so keys released while the canvas was hidden do not
    	// stay held.
    	keyState = 0;
        game.resumeMusic();
    }

    protected void hideNotify() {
        // Music stays stopped while hidden; showNotify starts it again.
        game.stopMusic();
    }
}
