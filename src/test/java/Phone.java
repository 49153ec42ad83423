import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Headless;

/**
 * The game on MicroEmulator's headless phone (in-memory record store), joined as GameMIDlet joins
 * it, and driven one frame at a time the way GameView's loop does: latch the key edges, then paint.
 */
class Phone {
    static final int LEFT_SOFT = -21;
    static final int RIGHT_SOFT = -22;
    static final int SELECT = -20;

    final GameMIDlet midlet;
    final GameView view;
    final GameScreen game;
    private final Graphics graphics;
    private int frameCount;

    /** Starts the phone, unless a MIDlet already started it. */
    static void boot() {
        if (MIDletBridge.getMicroEmulator() == null) {
            Headless.main(new String[0]);
        }
    }

    Phone() {
        boot();
        graphics = Image.createImage(176, 208).getGraphics();
        MIDletBridge.setThreadMIDletContext(new MIDletContext());
        midlet = new GameMIDlet();
        view = (GameView) read(midlet, "screen");
        game = (GameScreen) read(view, "game");
    }

    static Object read(Object owner, String name) {
        try {
            Class type = owner instanceof Class ? (Class) owner : owner.getClass();
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner instanceof Class ? null : owner);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static Player music() {
        return (Player) read(GameUtils.class, "midiPlayer");
    }

    int key(int gameAction) {
        return view.getKeyCode(gameAction);
    }

    void frame() {
        if (++frameCount > 20000) {
            throw new AssertionError("still waiting after 20000 frames");
        }
        try {
            Method latch = GameView.class.getDeclaredMethod("updateKeyEdges");
            latch.setAccessible(true);
            latch.invoke(view);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        view.paint(graphics);
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    void press(int key) {
        view.keyPressed(key);
        frame();
        view.keyReleased(key);
        frame();
    }

    void hold(int key, int count) {
        view.keyPressed(key);
        frames(count);
        view.keyReleased(key);
    }

    /** Logos, title, then the main menu. */
    void toMenu() {
        while (game.state != 2) {
            frame();
        }
        press(RIGHT_SOFT);
    }

    /** From the main menu's first entry: one press of the key on a settings row, then back. */
    void setting(int row, int key) {
        press(key(Canvas.DOWN));
        press(key(Canvas.DOWN));
        press(RIGHT_SOFT);
        for (int i = 0; i < row; i++) {
            press(key(Canvas.DOWN));
        }
        press(key);
        press(LEFT_SOFT);
        press(key(Canvas.UP));
        press(key(Canvas.UP));
    }

    /** From the main menu: a new game with the plane that many rows down, to stage 1. */
    void newGame(int plane) {
        press(RIGHT_SOFT);
        for (int i = 0; i < plane; i++) {
            press(key(Canvas.DOWN));
        }
        press(RIGHT_SOFT);
        press(SELECT);
        while (game.state != 4) {
            frame();
        }
    }

    /**
     * Plays with a hero that cannot be hit, keeps it under the first boss or enemy and drops a bomb
     * every 200 frames, until the frame counter reaches the given frame or the stage ends.
     */
    void fight(int untilFrame) {
        int held = 0;
        for (int i = 0; game.state == 4 && game.frameCount < untilFrame; i++) {
            if (game.hero != null) {
                game.hero.invincible = true;
                int target = game.enemyCount > 0 ? game.enemies[0].centerX : game.hero.centerX;
                for (int k = game.enemyCount - 1; k >= 0; k--) {
                    if (game.enemies[k].state == 6) {
                        target = game.enemies[k].centerX;
                    }
                }
                int want = target > game.hero.centerX + 3 ? key(Canvas.RIGHT) : target < game.hero.centerX - 3 ? key(Canvas.LEFT) : 0;
                if (want != held) {
                    view.keyReleased(held);
                    view.keyPressed(want);
                    held = want;
                }
            }
            if (i % 200 == 199) {
                view.keyPressed(Canvas.KEY_POUND);
                frame();
                view.keyReleased(Canvas.KEY_POUND);
            }
            frame();
        }
        view.keyReleased(held);
    }
}
