/*
 * Moves a sprite diagonally and reflects it off the four screen edges while a budget of 20000,
 * spent at 100 per update, lasts; that is 200 updates, after which update only runs the base
 * update. It sets state 3, which TurretEnemy.handleHit treats as an item to collect.
 */
import javax.microedition.lcdui.Graphics;

public class BouncingEnemy extends GameObject {

    private SpriteAnimator sprite;
    private int remaining;
    public GameScreen level;

    public BouncingEnemy(GameScreen w, int type, int x, int y) {
        super(w, x, y, type);
        state = 3;
        level = w;
        remaining = 20000;
        // randomRange(0, 3) times 90 plus 45 always gives a diagonal angle, e.g. 1 gives 135, and
        // the speed from frame scales both components.
        int angle = GameUtils.randomRange(0, 3) * 90 + 45;
        offsetX = GameUtils.cosFixed(angle).multiply(frame);
        offsetY = GameUtils.sinFixed(angle).multiply(frame).negate();
        sprite = level.makeButton(type, 0, true);
        points = 1000;

    }

    /**
     * Reinitialises a reused object as the constructor does, first reloading type, hp, speed and
     * anchors from the level's sequence data; that speed then scales the new velocity.
     */
    public void reset(GameScreen w, int type, int x, int y) {
        level = w;
        LevelData data;
        data = level.resourcePack.getSequence(type);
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
        paused = false;
        state = 3;
        remaining = 20000;
        int angle = GameUtils.randomRange(0, 3) * 90 + 45;
        offsetX = GameUtils.cosFixed(angle).multiply(frame);
        offsetY = GameUtils.sinFixed(angle).multiply(frame).negate();
        sprite = level.makeButton(type, 0, true);
        points = 1000;
    }

    @Override
    public void draw(Graphics g) {
        level.drawButton(g, sprite, x.toInt(), y.toInt());
        applyMove(sprite, x.toInt(), y.toInt());
    }

    @Override
    public void update() {
        super.update();
        if (remaining == 0) {
            return;
        }
        // Reflects off the right edge: x goes back by twice the overshoot, e.g. 3 past screenWidth
        // subtracts 6, and the x velocity reverses.
        if (x.toInt() + width > level.screenWidth) {
            offsetX = offsetX.negate();
            x = x.subtract((x.toInt() + width - level.screenWidth) * 2);
        }
        // Past the left edge x is mirrored about zero, so -4 becomes 4.
        if (x.toInt() < 0) {
            offsetX = offsetX.negate();
            x = x.negate();
        }
        if (y.toInt() + height > level.screenHeight) {
            offsetY = offsetY.negate();
            y = y.subtract((y.toInt() + height - level.screenHeight) * 2);
        }
        if (y.toInt() < 0) {
            offsetY = offsetY.negate();
            y = y.negate();
        }
        remaining -= 100;
    }
}
