/*
 * Draws frame 0 of its sequence at the object's position each call, using the frame rectangle both
 * as the source region and as the drawn size.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FixedSprite extends GameObject {

    public FixedSprite(GameScreen scene, int type, int x, int y, int speedX, int speedY) {
        super(scene, x, y, type);
        // Whole-unit speeds are scaled by 10000, the same factor used elsewhere to build
        // fixed-point positions.
        this.offsetX = new Fixed(speedX * 10000);
        this.offsetY = new Fixed(speedY * 10000);
    }

    public void draw(Graphics g) {
        Hitbox dsFrame = world.resourcePack.getSequenceFrame(this.type, 0);
        Image image = world.imageFor(this.type);
        GameUtils.drawImageRegion(g, x.toInt(), y.toInt(), dsFrame.endX, dsFrame.endY, image, dsFrame.startX, dsFrame.startY, false, false);
        setFrameFrom(dsFrame);
    }

}
