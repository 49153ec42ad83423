/**
 * Holds a rectangle's left, top, right and bottom edges as shorts.
 */
class Bounds {
    short left;
    short top;
    short right;
    short bottom;
}
