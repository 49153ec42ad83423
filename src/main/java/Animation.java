/**
 * spawnSteps and spawnCodes start as ten-element arrays, and count is kept alongside them.
 */
class Animation {
    short count;
    short[] spawnSteps = new short[10];
    short[] spawnCodes = new short[10];
    FrameData[] frames;
}
