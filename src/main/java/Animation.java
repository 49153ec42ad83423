/**
 * xs and ys start as ten-element arrays, and count is kept alongside them.
 */
class Animation {
    short count;
    short[] xs = new short[10];
    short[] ys = new short[10];
    FrameData[] frames;
}
