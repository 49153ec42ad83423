import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Plays one frame group of a sequence and advances one cell per drawFrame call.
 */
public class SpriteAnimator {

	public GameScreen scene;
	public int sequenceId;
	public int frameSet;
	public int frameIndex;
	public boolean looping;
	public int posX;
	public int posY;
	// A bounding box
	public int boxWidth;
	public int boxHeight;

	public SpriteAnimator(GameScreen scene) {
		this.scene = scene;
		this.sequenceId = 0;
		this.frameSet = 0;
		this.frameIndex = 0;
		this.looping = false;
	}

	/**
	 * Play a sprite sequence
	 */
	public void play(boolean looping, int sequenceId, int frameSet) {
		this.looping = looping;
		this.sequenceId = sequenceId;
		this.frameSet = frameSet;
		this.frameIndex = 0;
	}

	/**
	 * Draw one frame of the animation
	 * @return 1 if a non-looping animation finished, else 0
	 */
	public int drawFrame(Graphics g, int x, int y) {
		Image image = this.scene.imageFor(sequenceId);
        CellRow cs = this.scene.resourcePack.getRow(this.sequenceId, this.frameSet);
        // We got the frameSet, now find the next one in the frame group
        short frameSetNext = cs.cellIndices[this.frameIndex];
        // Draw the frame
        SpriteSheet ld = this.scene.resourcePack.getPart(this.sequenceId, frameSetNext);
        Hitbox ls;
        for (int i = 0; i < ld.pieceCount; i++) {
            ls = this.scene.resourcePack.getSequenceFrame(this.sequenceId, ld.sceneIds[i]);
            // xOffsets and yOffsets place each piece relative to x and y. The piece is drawn at
            // its frame rectangle's size.
            GameUtils.drawImageRegion(g, x + ld.xOffsets[i], y + ld.yOffsets[i], ls.endX, ls.endY, image, ls.startX, ls.startY, false, false);
        }
        // As a bonus, set our members to reflect this position
        if (ld.pieceCount > 0) {
            ls = scene.resourcePack.getSequenceFrame(this.sequenceId, ld.sceneIds[0]);
            this.posX = x + ld.xOffsets[0];
            this.posY = y + ld.yOffsets[0];
            this.boxWidth = ls.endX;
            this.boxHeight = ls.endY;
        }
        // Next is prepared
        if (this.scene.spritesFrozen) {
            return 0;
        } else if (this.frameIndex < cs.cellCount-1) {
            this.frameIndex++;
        } else if (this.frameIndex == cs.cellCount-1) {
            // A non-looping animation stays on its last cell and returns 1 on every later call.
            if (!looping) {
                return 1;
            } else {
                this.frameIndex = 0;
            }
        }
        return 0;
	}

	/**
	 * Since the animation isn't drawn with our x/y position inked, we
	 * set the x and y here so that moving the animation isn't manual
	 */
	public void setPosition(int x, int y) {
        // First find the current frame in the group
        CellRow cs = this.scene.resourcePack.getRow(this.sequenceId, this.frameSet);
        short frameSetNext = cs.cellIndices[this.frameIndex];
        // Look up the frame
        SpriteSheet ld = scene.resourcePack.getPart(this.sequenceId, frameSetNext);
        Hitbox ls;
        // The current part must have at least one piece, because sceneIds[0] is read here without
        // the pieceCount check drawFrame makes.
        ls = scene.resourcePack.getSequenceFrame(this.sequenceId, ld.sceneIds[0]);
        this.posX = x + ld.xOffsets[0];
        this.posY = y + ld.yOffsets[0];
        this.boxWidth = ls.endX;
        this.boxHeight = ls.endY;
	}
}
