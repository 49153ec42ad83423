/*
 * Builds objects from the resource sequence for their type, which supplies hp, frame, the anchor
 * count and the anchor list. update moves the fixed-point position by offsetX and offsetY unless
 * the game is over. setRect, applyMove, setFrameFrom and loadFrame each copy a screen rectangle
 * from some source and then call updateBounds. updateBounds recomputes the center, kills the
 * object once it is fully off screen unless offscreenOk is set, and rebuilds the part rectangles
 * that collidesWith tests pair by pair.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Base for on-screen objects. It holds a fixed-point position and a screen rectangle. It also
 * holds up to five collision rectangles stored as partX, partY, partWidth and partHeight.
 */
public class GameObject {
    public boolean alive;
    public boolean offscreenOk;
    public boolean active;
    public int state;
    public int points;
    public Fixed x;
    public Fixed y;
    public int screenX;
    public int screenY;
    public int centerX;
    public int centerY;
    /**
     * This is the per-update step added to x and y. Neither constructor here assigns offsetX or
     * offsetY, so they must be set before update runs.
     */
    public Fixed offsetX;
    public Fixed offsetY;
    public int width;
    public int height;
    public int hp;
    public int frame;
    public int type;
    public int partCount;
    public AnchorPoint[] parts;
    /**
     * The part arrays are sized for five parts, so partCount from the sequence data must not
     * exceed five.
     */
    public int[] partX = new int[5];
    public int[] partY = new int[5];
    public int[] partWidth = new int[5];
    public int[] partHeight = new int[5];
    public GameScreen world;
    public boolean paused;

    public GameObject() {
    }

    public boolean isPaused() {
        return this.paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public GameObject(GameScreen world, int x, int y, int type) {
        this.world = world;
        LevelData data = this.world.resourcePack.getSequence(type);
        // Pixel coordinates are scaled into raw fixed-point values, so x 12 becomes raw 120000.
        this.x = new Fixed(x * 10000);
        this.y = new Fixed(y * 10000);
        this.screenX = this.x.toInt();
        this.screenY = this.y.toInt();
        this.points = 0;
        this.type = type;
        this.hp = data.hp;
        this.frame = data.speed;
        this.partCount = data.anchorCount;
        this.parts = data.anchors;
        this.alive = true;
        this.offscreenOk = false;
        this.active = true;
        this.paused = false;
    }

    public void draw(Graphics g) {
    }

    public void update() {
        if (!this.world.gameOver) {
            this.x = this.x.add(this.offsetX);
            this.y = this.y.add(this.offsetY);
        }
    }

    public void setRect(FrameAnimator source) {
        this.screenX = source.drawX;
        this.screenY = source.drawY;
        this.width = source.frameWidth;
        this.height = source.frameHeight;
        updateBounds();
    }

    public void applyMove(SpriteAnimator anim, int x, int y) {
        anim.setPosition(x, y);
        this.screenX = anim.posX;
        this.screenY = anim.posY;
        this.width = anim.boxWidth;
        this.height = anim.boxHeight;
        updateBounds();
    }

    /**
     * Takes the hitbox's endX and endY as width and height. The position comes from the rounded
     * fixed-point coordinates.
     */
    public void setFrameFrom(Hitbox hb) {
        this.screenX = this.x.toInt();
        this.screenY = this.y.toInt();
        this.width = hb.endX;
        this.height = hb.endY;
        updateBounds();
    }

    public void loadFrame(int animId, int frameIndex) {
        Hitbox hb = this.world.resourcePack.getSequenceFrame(animId, frameIndex);
        this.screenX = this.x.toInt();
        this.screenY = this.y.toInt();
        this.width = hb.endX;
        this.height = hb.endY;
        updateBounds();
    }

    public boolean isAlive() {
        return this.alive;
    }

    /**
     * Only this object's alive and active flags are checked; the other object is tested by its
     * rectangles alone. If either partCount is zero, the result is false.
     */
    public boolean collidesWith(GameObject other) {
        if (!this.alive) {
            return false;
        }
        if (!this.active) {
            return false;
        }
        for (int i = 0; i < this.partCount; i++) {
            for (int j = 0; j < other.partCount; j++) {
                if (GameUtils.rectsOverlap(this.partX[i], this.partY[i], this.partWidth[i], this.partHeight[i], other.partX[j], other.partY[j], other.partWidth[j], other.partHeight[j])) {
                    return true;
                }
            }
        }
        return false;
    }

    public void updateBounds() {
        this.centerX = this.screenX + this.width / 2;
        this.centerY = this.screenY + this.height / 2;
        // Kills the object only when its rectangle lies fully off screen. For example, screenX -20
        // with width 16 gives a right edge of -4, so alive turns false unless offscreenOk is set.
        if ((this.screenX > this.world.screenWidth || this.screenY > this.world.screenHeight || this.screenX + this.width < 0 || this.screenY + this.height < 0) && !this.offscreenOk) {
            this.alive = false;
        }
        switch (this.type) {
        case 41:
            // a single full-width strip across the object's center
            this.partCount = 1;
            this.partX[0] = 0;
            this.partY[0] = this.centerY - 1;
            this.partWidth[0] = this.world.screenWidth;
            this.partHeight[0] = 7;
            break;
        default:
            // Anchor offsets are relative to the center: centerX 50 with offsetX -5 puts the
            // part's left edge at 45.
            for (int i = 0; i < this.partCount; i++) {
                this.partX[i] = this.centerX + this.parts[i].offsetX;
                this.partY[i] = this.centerY + this.parts[i].offsetY;
                this.partWidth[i] = this.parts[i].width;
                this.partHeight[i] = this.parts[i].height;
            }
            break;
        }
    }
}
