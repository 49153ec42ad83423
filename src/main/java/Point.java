/**
 * A pair of short coordinates; TileMap stores one per tile.
 */
class Point {
    short x;
    short y;
}
