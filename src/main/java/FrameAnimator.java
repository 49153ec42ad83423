import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Steps through a resource-pack animation. It moves its position each tick and triggers spawns at
 * scheduled steps.
 */
public class FrameAnimator {

    private GameScreen owner;
    private SpriteAnimator player;

    public Fixed posX;
    public Fixed posY;
    public int animId;
    public int variant;
    public int drawX;
    public int drawY;
    public int frameWidth;
    public int frameHeight;
    private int keyIndex, frameTick;
    private int stepCount;
    private int delayLeft;
    private int hitIndex;
    public boolean needsReload;


    public FrameAnimator(GameScreen w) {
        owner = w;
        animId = 0;
        variant = 0;
        posX = new Fixed(0);
        posY = new Fixed(0);
        frameWidth = 0;
        frameHeight = 0;
        hitIndex = 0;
        keyIndex = 0;
        frameTick = 0;
        stepCount = 0;
        delayLeft = 0;
        player = new SpriteAnimator(owner);
        needsReload = true;
    }

    public void start(int x, int y, int type, int frameSet) {
        animId = type;
        variant = frameSet;
        keyIndex = 0;
        hitIndex = 0;
        frameTick = 0;
        stepCount = 0;
        posX = new Fixed(x * 10000);
        posY = new Fixed(y * 10000);
    }

    public int playFrame(Graphics g) {
        Animation anim = owner.resourcePack.getFrameSet(animId, variant);
        FrameData key = anim.frames[keyIndex];
        Hitbox hitbox;
        Image p;

        // When key.kind is 1, key.id is a sprite id played through the sprite animator. Otherwise
        // key.id selects a hitbox region of the image.
        if (key.kind == 1) {
            // The player restarts only when a new key frame begins, not on every draw.
            if (needsReload) {
                player.play(true, animId, key.id);
                needsReload = false;
            }
            player.drawFrame(g, posX.toInt(), posY.toInt());
            drawX = player.posX;
            drawY = player.posY;
            frameWidth = player.boxWidth;
            frameHeight = player.boxHeight;
        } else {
            p = owner.imageFor(animId);
            // get images and areas.
            hitbox = owner.resourcePack.getSequenceFrame(animId, key.id);
            GameUtils.drawImageRegion(g, posX.toInt(), posY.toInt(), hitbox.endX, hitbox.endY, p, hitbox.startX, hitbox.startY, false, false);

            drawX = posX.toInt();
            drawY = posY.toInt();
            frameWidth = hitbox.endX;
            frameHeight = hitbox.endY;
        }

        // A spawn fires when stepCount matches the current entry's scheduled step. It also repeats
        // while a countdown returned by an earlier spawn runs. hitIndex advances only after the
        // countdown ends and is capped at 9, so spawnSteps and spawnCodes need ten entries.
        if (anim.spawnSteps[hitIndex] == stepCount || delayLeft > 0) {
            int retval = owner.spawnWave(anim.spawnCodes[hitIndex], posX.add((frameWidth / 2)).toInt(), posY.add(frameHeight).toInt());
            if (delayLeft == 0) {
                // activated wave, and can activate another
                if (retval > 0) {
                    delayLeft = retval;
                }
            }
            if (delayLeft > 0) {
                delayLeft--;
            }
            if (delayLeft == 0) {
                // can go to next in sequence
                if (hitIndex < 9) {
                    hitIndex++;
                }
            }
        }

        // With animatorsFrozen set, the frame is drawn and spawns may fire, but timing and position
        // stay frozen.
        if (owner.animatorsFrozen) {
            return 0;
        }

        // Each key frame lasts key.ticks draws, e.g. 3 ticks cover draws 0, 1 and 2.
        if (frameTick < key.ticks - 1) {
            frameTick++;
        } else {
            frameTick = 0;
            needsReload = true;

            // Returns 1 after the last key frame. keyIndex and hitIndex are left as they are, and
            // start resets them.
            if (keyIndex >= anim.count - 1) {
                stepCount = 0;
                return 1;
            } else {
                keyIndex++;
            }
        }
        stepCount++;
        posX = posX.subtract(key.stepX);
        posY = posY.subtract(key.stepY);
        return 0;
    }

    /** Like playFrame, but always draws through the sprite animator with the given sprite. */
    public int drawAt(Graphics g, int type, int id, boolean noloop) {
        Animation anim = owner.resourcePack.getFrameSet(animId, variant);
        FrameData key = anim.frames[keyIndex];

        if (needsReload) {
            player.play(noloop, type, id);
            needsReload = false;
        }

        player.drawFrame(g, posX.toInt(), posY.toInt());
        drawX = player.posX;
        drawY = player.posY;
        frameWidth = player.boxWidth;
        frameHeight = player.boxHeight;

        if (anim.spawnSteps[hitIndex] == stepCount || delayLeft > 0) {
            // Unlike playFrame, spawns here are centred on the drawn frame rather than at its
            // bottom centre.
            int retval = owner.spawnFormation(anim.spawnCodes[hitIndex], drawX + (frameWidth / 2), drawY + (frameHeight / 2));

            if (delayLeft == 0) {
                // activated wave, and can activate another
                if (retval > 0) {
                    delayLeft = retval;
                }
            }
            if (delayLeft > 0) {
                delayLeft--;
            }
            if (delayLeft == 0) {
                // can go to next in sequence
                if (hitIndex < 9) {
                    hitIndex++;
                }
            }
        }

        if (owner.animatorsFrozen) {
            return 0;
        }

        if (frameTick < key.ticks - 1) {
            frameTick++;
        } else {
            frameTick = 0;
            if (keyIndex >= anim.count - 1) {
                // cycle just played
                stepCount = 0;
                // hitIndex is reset here so the spawn schedule repeats on the next cycle.
                hitIndex = 0;
                return 1;
            } else {
                keyIndex++;
            }
        }
        stepCount++;
        posX = posX.subtract(key.stepX);
        posY = posY.subtract(key.stepY);
        return 0;
    }
}
