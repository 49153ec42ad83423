/*
 * Adds FixedSprite effects of type 47 or 48 at a random x, using a countdown, and draws them every
 * tick. start must run before drawTick, because start creates the effects vector and reset sets it
 * back to null. Each active drawTick lowers the countdown by 100 and spawns when it reaches zero.
 * It then draws each effect, drops the dead ones and updates the live ones. stop freezes both
 * spawning and drawing, and world.paused blocks spawning and updates but not drawing.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class EffectSpawner {
    private int interval;
    private int countdown;
    Vector effects;
    private GameScreen world;
    private boolean active;

    public EffectSpawner(GameScreen world) {
        this.world = world;
        this.interval = 400;
        this.countdown = this.interval;
        this.effects = null;
        this.active = true;
    }

    public void stop() {
        this.active = false;
    }

    public void start(int type) {
        this.effects = new Vector(20, 1);
    }

    public void drawTick(Graphics g, int deltaTime) {
        if (this.active) {
            // The count drops by 100 per call, so with interval 400 a spawn happens on every
            // fourth call. The interval must stay a multiple of 100, or the equality test never
            // sees zero.
            this.countdown -= 100;
            if (this.countdown == 0) {
                spawnEffect();
                this.countdown = this.interval;
            }
            drawEffects(g);
        }
    }

    public void reset() {
        if (this.effects != null) {
            this.effects.removeAllElements();
            this.effects = null;
        }
        this.countdown = this.interval;
    }

    private void spawnEffect() {
        FixedSprite fx = null;
        int size = GameUtils.randomRange(9, 15);
        int x = GameUtils.randomRange(0, this.world.screenWidth);
        int r = GameUtils.randomRange(0, 1);
        // Spawning is capped at 50 live effects and skipped while the world is paused, but the
        // countdown still restarts.
        if (this.effects.size() < 50 && !this.world.paused) {
            switch (r) {
            case 0:
                fx = new FixedSprite(this.world, 47, x, 0, 0, size);
                this.effects.addElement(fx);
                break;
            case 1:
                fx = new FixedSprite(this.world, 48, x, 0, 0, size);
                this.effects.addElement(fx);
                break;
            }
        }
    }

    private void drawEffects(Graphics g) {
        FixedSprite fx = null;
        for (int i = 0; i < this.effects.size(); i++) {
            fx = (FixedSprite) this.effects.elementAt(i);
            fx.draw(g);
            if (!fx.alive) {
                // Removing an element shifts later ones left, so i steps back to visit the one
                // that moved into this slot. An effect found dead has already been drawn once on
                // that call.
                this.effects.removeElementAt(i);
                i--;
            } else if (!this.world.paused) {
                fx.update();
            }
        }
    }
}
