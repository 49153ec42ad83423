/**
 * GameObject reads endX and endY as width and height.
 */
class Hitbox {
    short startX;
    short startY;
    short endX;
    short endY;
}
