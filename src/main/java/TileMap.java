/*
 * Loads a tile grid from two resources: a header giving map width, height and tile size, then one
 * pair of values per tile, stored row by row. The constructor must read the header first, because
 * loadTiles sizes its array from columns * rows.
 */
import java.io.InputStream;

public class TileMap {
    public int mapWidth;
    public int mapHeight;
    public int tileSize;
    public int columns;
    public int rows;
    private Point[] tiles;
    public GameScreen owner;

    public TileMap(GameScreen owner, String headerPath, String dataPath) {
        this.owner = owner;
        loadHeader(headerPath);
        loadTiles(dataPath);
    }

    /**
     * Lookup is row-major: with 20 columns, column 3 of row 2 is entry 2 * 20 + 3 = 43. column
     * must stay below columns, or the read lands in the next row.
     */
    public int getTileX(int column, int row) {
        return this.tiles[(row * this.columns) + column].x;
    }

    public int getTileY(int column, int row) {
        return this.tiles[(row * this.columns) + column].y;
    }

    private void loadTiles(String path) {
        InputStream in = getClass().getResourceAsStream(path);
        int total = this.columns * this.rows;
        this.tiles = new Point[total];
        for (int i = 0; i < total; i++) {
            this.tiles[i] = new Point();
            this.tiles[i].x = GameUtils.readShortByte(in);
            this.tiles[i].y = GameUtils.readShortByte(in);
        }
        try {
            // A close failure is only logged, and the tiles already read are kept.
            in.close();
        } catch (Exception closex) {
            System.out.println(new StringBuffer().append(path).append(" read close error.").toString());
        }
    }

    private void loadHeader(String path) {
        InputStream in = getClass().getResourceAsStream(path);
        // skip the 4-byte file header
        GameUtils.skipBytes(in, 4);
        // Three little-endian ints follow the skipped bytes. Integer division drops a partial
        // tile, so width 330 with tile size 16 gives 20 columns, and tile size 0 throws
        // ArithmeticException.
        this.mapWidth = GameUtils.readIntLittleEndian(in);
        this.mapHeight = GameUtils.readIntLittleEndian(in);
        this.tileSize = GameUtils.readIntLittleEndian(in);
        this.columns = this.mapWidth / this.tileSize;
        this.rows = this.mapHeight / this.tileSize;
        try {
            in.close();
        } catch (Exception closex) {
            System.out.println(new StringBuffer().append(path).append(" read close error.").toString());
        }
    }
}
