/**
 * One key frame: its kind, scene or group id, length in ticks and step per tick.
 */
class FrameData {
    short kind;
    short id;
    short ticks;
    short height;
    short duration;
    Fixed stepX;
    Fixed stepY;
}
