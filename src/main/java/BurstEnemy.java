/*
 * Runs a projectile that moves at a fixed angle, either given directly or aimed from its start
 * point at a target point. Both constructors and both start overloads load the object and pass
 * through configure, which sets speed, velocity, a start delay, a frame slot and an optional burst
 * timer. update counts the delay down before any movement, and for some types adds the hero's
 * velocity. draw renders a sprite chosen by type and, for modes 7 and 8, splits the object into
 * type 13 shots once its timer expires. onCollide removes it on contact.
 */
import javax.microedition.lcdui.Graphics;

public class BurstEnemy extends GameObject {

    private SpriteAnimator[] frameImages = new SpriteAnimator[2];
    private SpriteAnimator icon;
    private int delay;
    private int timer;
    private int mode, slot;
    private boolean active2;

    /**
     * Leaves every field unset until a start overload fills it in.
     */
    public BurstEnemy() {
    }

    // aimed at a target point
    public BurstEnemy(GameScreen w, int type, int x, int y, int tx, int ty,
            int delay, int other, int mode, int damage) {
        super(w, x, y, type);
        // The aim angle is 360 minus atan2Degrees of the offset to the target; configure folds
        // results outside 0 to 360 back in once.
        configure(w, type, x, y, 360 - GameUtils.atan2Degrees(tx - x, ty - y), delay, other, mode, damage);
        paused = false;
    }

    // fired at a given angle
    public BurstEnemy(GameScreen w, int type, int x, int y,
            int angle, int delay, int other, int mode, int damage) {
        super(w, x, y, type);
        configure(w, type, x, y, angle, delay, other, mode, damage);
        paused = false;
    }

    /**
     * Reinitialises a reused object from the level data for type, like the aiming constructor,
     * then aims it at tx, ty.
     */
    public void start(GameScreen w, int type, int x, int y, int tx, int ty,
            int delay, int other, int mode, int damage) {
        world = w;
        LevelData data;
        data = world.resourcePack.getSequence(type);
        this.x = new Fixed(x * 10000);
        this.y = new Fixed(y * 10000);
        screenX = this.x.toInt();
        screenY = this.y.toInt();
        points = 0;
        this.type = type;
        this.hp = data.hp;
        this.frame = data.speed;
        partCount = data.anchorCount;
        parts = data.anchors;
        alive = true;
        offscreenOk = false;
        active = true;
        configure(w, type, x, y, 360 - GameUtils.atan2Degrees(tx - x, ty - y), delay, other, mode, damage);
        paused = false;
    }

    /**
     * Same reset as the other start overload, but with an explicit angle.
     */
    public void start(GameScreen w, int type, int x, int y,
            int angle, int delay, int other, int mode, int damage) {
        world = w;
        LevelData data;
        data = world.resourcePack.getSequence(type);
        this.x = new Fixed(x * 10000);
        this.y = new Fixed(y * 10000);
        screenX = this.x.toInt();
        screenY = this.y.toInt();
        points = 0;
        this.type = type;
        this.hp = data.hp;
        this.frame = data.speed;
        partCount = data.anchorCount;
        parts = data.anchors;
        alive = true;
        offscreenOk = false;
        active = true;
        configure(w, type, x, y, angle, delay, other, mode, damage);
        paused = false;

    }

    @Override
    public void draw(Graphics g) {
        // A dead or not yet active object draws nothing, which also holds the mode 7 and 8 timers
        // until activation.
        if (!alive) {
            return;
        }
        if (!active) {
            return;
        }
        switch (type) {
            case 15:
                world.drawButton(g, icon, x.toInt(), y.toInt());
                applyMove(icon, x.toInt(), y.toInt());
                break;
            case 19:
            case 43:
            case 44:
            case 45:
                // slot was copied from world.blinkPhase in configure and picks one of the two
                // frames built for this type.
                world.drawButton(g, frameImages[slot], x.toInt(), y.toInt());
                applyMove(frameImages[slot], x.toInt(), y.toInt());
                break;
            default:
                world.drawSprite(g, type, 0, x.toInt(), y.toInt(), false, false);
                loadFrame(type, 0);
        }
        int bx = x.toInt();
        int by = y.toInt();
        // The burst timer runs in draw at 100 per call, so 800 expires on the eighth draw and the
        // object becomes four shots at right angles (mode 7) or three shots 60 degrees apart
        // around 270 (mode 8).
        switch (mode) {
            case 7:
                timer -= 100;
                if (timer == 0) {
                    alive = false;
                    world.addShot(13, bx, by, 0, 0, 1, -1);
                    world.addShot(13, bx, by, 90, 0, 1, -1);
                    world.addShot(13, bx, by, 180, 0, 1, -1);
                    world.addShot(13, bx, by, 270, 0, 1, -1);
                }
                break;
            case 8:
                timer -= 100;
                if (timer == 0) {
                    alive = false;
                    world.addShot(13, bx, by, 180 + 60, 0, 1, -1);
                    world.addShot(13, bx, by, 180 + 90, 0, 1, -1);
                    world.addShot(13, bx, by, 180 + 120, 0, 1, -1);
                }
                break;
        }
    }

    @Override
    public void update() {
        if (!alive) {
            return;
        }
        if (!active) {
            // The delay counts down by one per update; a zero delay never deactivates the object,
            // and a negative one is never counted down.
            if (delay > 0) {
                delay--;
                if (delay == 0) {
                    active = true;
                }
            }
            return;
        }
        // active2 only turns off here, so once the hero is gone or unarmed these shots stop
        // following it until configure runs again.
        if (world.hero != null) {
            if (!world.hero.armed) {
                active2 = false;
            }
        } else {
            active2 = false;
        }
        switch (type) {
            case 19:
            case 43:
            case 44:
            case 45:
                // ride on player movement
                if (world.hero != null && active2) {
                    x = x.add(world.hero.offsetX);
                    y = y.add(world.hero.offsetY);
                }
                break;
        }
        super.update();
    }

    public void onCollide(SkillEffect object) {
        if (object == null) {
            return;
        }
        // Type 100 effects remove the object without any overlap test.
        if (collidesWith(object) || object.type == 100) {
            alive = false;
        }
    }

    private void configure(GameScreen w, int type, int x, int y,
            int angle, int delay, int speed, int mode, int damage) {
        // A damage of -1 keeps the speed taken from the level data (data.speed). Any other value
        // replaces it before the velocity is worked out.
        if (damage > -1) {
            frame = damage;
        }
        active2 = true;
        state = 2;
        this.mode = mode;

        // A single fold keeps angles from -360 to 720 in range, e.g. 400 becomes 40 and -30
        // becomes 330.
        if (angle > 360) {
            angle -= 360;
        }
        if (angle < 0) {
            angle += 360;
        }
        offsetX = GameUtils.cosFixed(angle).multiply(frame);
        offsetY = GameUtils.sinFixed(angle).multiply(frame).negate();

        this.delay = delay;
        slot = world.blinkPhase;
        if (this.delay != 0) {
            active = false;
        }
        if (damage >= 0) {
            frame = damage;
        }
        switch (this.mode) {
            case 7:
            case 8:
                timer = 800;
                break;
        }

        // The frames are built from this.type, not the type argument.
        frameImages[0] = world.makeButton(this.type, 0, true);
        frameImages[1] = world.makeButton(this.type, 1, true);
        icon = world.makeButton(this.type, 0, true);
    }
}
