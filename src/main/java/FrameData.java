/**
 * Plain record of one frame's offsets, size, duration and two fixed values.
 */
class FrameData {
    short dx;
    short dy;
    short width;
    short height;
    short duration;
    Fixed startRect;
    Fixed endRect;
}
