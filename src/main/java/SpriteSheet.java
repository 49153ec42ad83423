/**
 * One part: pieceCount pieces, each a scene drawn at its x and y offset.
 */
class SpriteSheet {
    short pieceCount;
    short[] sceneIds;
    short[] xOffsets;
    short[] yOffsets;
}
