import javax.microedition.lcdui.Graphics;

/**
 * A GameObject that plays a sprite animation and, optionally, draws an extra sprite.
 */
public class ActorSprite extends GameObject {

	private GameScreen scene;
	private SpriteAnimator animator;
	private int kind;

	/**
	 * Constructor.
	 * @param scene The Scene this belongs to
	 * @param type The graphics sequence data type
	 * @param frameSet The set to choose
	 * @param x The starting X position in the scene
	 * @param y The starting Y position in the scene
	 * @param kind An extra sprite to draw, or -1 for none
	 */
	public ActorSprite(GameScreen scene, int type, int frameSet, int x, int y, int kind) {
		// Superclass sets up parts,x,y,type etc.
		super(scene, x, y, type);
		this.scene = scene;
		this.offsetX = new Fixed(0);
		this.offsetY = new Fixed(0);
		this.animator = scene.makeButton(type, frameSet, false);
		this.kind = kind;
	}

	/**
	 * Re-initialises this instance with new settings instead of constructing a new one. The
	 * superclass constructor is not called, so each field it would set is assigned here.
	 */
	public void reset(GameScreen scene, int type, int frameSet, int x, int y, int kind) {
		// Superclass sets up parts,x,y,type etc.
        // Instead we reset here
        this.scene = scene;
		LevelData sd = this.scene.resourcePack.getSequence(type);
		// Fixed takes a value already scaled by 10000, so a start x of 12 is stored as
		// Fixed(120000).
		this.x = new Fixed(x * 10000);
		this.y = new Fixed(y * 10000);
		this.screenX = this.x.toInt();
		this.screenY = this.y.toInt();
		this.points = 0;
		this.type = type;
		this.hp = sd.hp;
		this.frame = sd.speed;
		this.partCount = sd.anchorCount;
		this.parts = sd.anchors;
		this.alive = true;
		this.offscreenOk = false;
		this.active = true;
		this.paused = false;
		this.offsetX = new Fixed(0);
		this.offsetY = new Fixed(0);
		this.animator = this.scene.makeButton(type, frameSet, false);
		this.kind = kind;
	}

	public void update() {
	}

	public void draw(Graphics graphics) {
		if (!isAlive()) {
			return;
		};
		// We handle images on our own
		if (this.kind != -1) {
			// Frame 0 of the extra sprite's sequence gives its width and height. Half of each is
			// subtracted so the sprite is centred on the position.
			Hitbox ds = scene.resourcePack.getSequenceFrame(kind, 0);
			switch (this.kind) {
				case 55:
				case 70:
				case 37:
				case 5:
				case 62: {
					this.scene.drawSprite(graphics, this.kind, 0, this.x.subtract(ds.endX/2).toInt(), this.y.subtract(ds.endY/2).toInt(), false, false);
					break;
				}
				// The boss image is drawn twice side by side and the second copy is mirrored. With
				// width 64 the copies start at x = 24 and x = 88, which makes them touch.
				case 63: {
					// Boss
					int width = 64;
					int height = 141;
					// Draw horizontal mirroring
                    GameUtils.drawImageRegion(graphics, width * 3/8, 0, width, height, scene.bossImage, 0, 0, false, false);
                    GameUtils.drawImageRegion(graphics, width * 11/8, 0, width, height, scene.bossImage, 0, 0, true, false);
                    break;
				}
			}
		}
		// Now do the animator
		int n;
		// Kind 70 draws its animation with 20 subtracted from y. applyMove below still gets the
		// unshifted position.
		if (this.kind == 70) {
			n = scene.drawButton(graphics, animator, this.x.toInt(), this.y.subtract(20).toInt());
		} else {
			n = scene.drawButton(graphics, animator, this.x.toInt(), this.y.toInt());
		}
		
		// Are we done?
		if (n == 1) {
			this.alive = false;
		}
		// We can move in the middle of the animation
		applyMove(animator, this.x.toInt(), this.y.toInt());
	}

}
