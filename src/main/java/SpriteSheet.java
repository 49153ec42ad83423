/**
 * Plain record of a frame count and three short arrays.
 */
class SpriteSheet {
    short frameCount;
    short[] offsets;
    short[] widths;
    short[] heights;
}
