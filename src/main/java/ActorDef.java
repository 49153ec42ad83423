/*
 * Plain record of per-actor images, sizes, speed, offsets and flags, with no methods.
 */
import javax.microedition.lcdui.Image;

class ActorDef {
    TileMap hitBox;
    Image image;
    Image altImage;
    Fixed origin;
    Fixed bounds;
    int kindId;
    int frameWidth;
    int frameHeight;
    int speed;
    Fixed offset;
    boolean flipX;
    boolean flipY;
    boolean visible;
    boolean active;
}
