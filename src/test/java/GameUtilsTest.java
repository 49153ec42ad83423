/*
 * Exercises the static helpers in GameUtils. These are sine and cosine by whole degrees, atan2 in
 * degrees, rectangle overlap, inclusive random ranges, a sort over two parallel arrays, and the
 * record store helpers. Phone.boot runs once for the class so the emulator, and with it the record
 * store, exists before any test.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameUtilsTest {

    @BeforeClass
    public static void phone() {
        Phone.boot();
    }

    @Test
    public void sineAndCosineFoldEveryQuadrantAndGiveZeroOutsideIt() {
        // Results are raw Fixed values, 10000 per unit, so sin 30 is 5000 and sin 270 is -10000.
        // The table covers every quadrant and both ends of 0..360.
        int[] degrees = {0, 30, 90, 150, 210, 270, 330, 360};
        int[] sines = {0, 5000, 10000, 5000, -5000, -10000, -5000, 0};
        for (int i = 0; i < degrees.length; i++) {
            assertEquals("sin " + degrees[i], sines[i], GameUtils.sinFixed(degrees[i]).getRaw());
        }
        int[] cosDegrees = {0, 60, 120, 180, 240, 300};
        int[] cosines = {10000, 5000, -5000, -10000, -5000, 5000};
        for (int i = 0; i < cosDegrees.length; i++) {
            assertEquals("cos " + cosDegrees[i], cosines[i], GameUtils.cosFixed(cosDegrees[i]).getRaw());
        }
        // Angles below 0 or above 360 give 0 and are not wrapped into range.
        assertEquals(0, GameUtils.sinFixed(-30).getRaw());
        assertEquals(0, GameUtils.cosFixed(400).getRaw());
    }

    @Test
    public void atan2DegreesCoversTheAxesAndEachOctant() {
        // Arguments go x first and then y, so (0, 1) is 90 and (0, -1) is 270. The point (0, 0)
        // gives 0. Each triple is x, y and the expected degrees.
        int[][] axes = {{1, 0, 0}, {0, 1, 90}, {-1, 0, 180}, {0, -1, 270}, {0, 0, 0}, {1, 1, 45}};
        int[][] octants = {{2, 1, 22}, {1, 2, 68}, {-1, 2, 112}, {-2, 1, 158},
            {-2, -1, 202}, {-1, -2, 248}, {1, -2, 292}, {2, -1, 338}};
        int[][][] all = {axes, octants};
        for (int k = 0; k < all.length; k++) {
            for (int i = 0; i < all[k].length; i++) {
                int[] c = all[k][i];
                assertEquals(c[0] + "," + c[1], c[2], GameUtils.atan2Degrees(c[0], c[1]));
            }
        }
    }

    @Test
    public void rectanglesThatOnlyShareAnEdgeDoNotOverlap() {
        // Each rectangle is given as x, y, width, height. Boxes at x 0 and x 10 with width 10
        // share only the line x = 10 and do not overlap. A shift of 9 overlaps by one pixel, and a
        // box wholly inside counts.
        assertFalse(GameUtils.rectsOverlap(0, 0, 10, 10, 10, 0, 10, 10));
        assertFalse(GameUtils.rectsOverlap(0, 0, 10, 10, -10, 0, 10, 10));
        assertFalse(GameUtils.rectsOverlap(0, 0, 10, 10, 0, 10, 10, 10));
        assertTrue(GameUtils.rectsOverlap(0, 0, 10, 10, 9, 9, 10, 10));
        assertTrue(GameUtils.rectsOverlap(0, 0, 10, 10, 2, 2, 2, 2));
    }

    @Test
    public void randomRangeKeepsToItsInclusiveBounds() {
        // Three hundred draws from 3..5 must all stay in range and must hit each of the three
        // values. A range of one value returns that value.
        boolean[] seen = new boolean[3];
        for (int i = 0; i < 300; i++) {
            int value = GameUtils.randomRange(3, 5);
            assertTrue(value >= 3 && value <= 5);
            seen[value - 3] = true;
        }
        assertTrue(seen[0] && seen[1] && seen[2]);
        assertEquals(7, GameUtils.randomRange(7, 7));
    }

    @Test
    public void sortParallelOrdersTheKeysAndKeepsEachPair() {
        // The keys include a duplicate 1, and each name is its key as text. Matching names[i] to
        // keys[i] after the sort therefore proves the pairs moved together. The bounds 0 and
        // length - 1 are both inclusive.
        int[] keys = {5, 1, 4, 1, 3, 2};
        String[] names = {"5", "1", "4", "1", "3", "2"};
        GameUtils.sortParallel(names, keys, 0, keys.length - 1);
        assertArrayEquals(new int[] {1, 1, 2, 3, 4, 5}, keys);
        for (int i = 0; i < keys.length; i++) {
            assertEquals(String.valueOf(keys[i]), names[i]);
        }
    }

    @Test
    public void recordHelpersSaveLoadAndClear() {
        // The store is absent at first, so load returns null and save fails until createRecord
        // makes it. A second save does not change what load returns, which is record 1.
        assertNull(GameUtils.loadRecord("test"));
        assertFalse("saving needs the store", GameUtils.saveRecord("test", new int[] {1}));
        assertTrue(GameUtils.createRecord("test"));
        assertTrue(GameUtils.saveRecord("test", new int[] {3, 1000, -7}));
        assertTrue(GameUtils.saveRecord("test", new int[] {9}));
        assertArrayEquals("record 1 is read", new int[] {3, 1000, -7}, GameUtils.loadRecord("test"));
        GameUtils.clearRecord("test");
        assertNull(GameUtils.loadRecord("test"));

        // A new store with no record loads as null. Once it is cleared, saving fails again just as
        // it did before the store was created.
        assertTrue(GameUtils.createRecord("test"));
        assertNull("no record 1 yet", GameUtils.loadRecord("test"));
        GameUtils.clearRecord("test");
        assertFalse("the empty store was closed, so it could be deleted", GameUtils.saveRecord("test", new int[] {1}));
    }
}
