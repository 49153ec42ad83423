/*
 * Loads data files from the game's resources on a fresh Phone and checks what the parsers make of
 * them. unsorted.dat holds four entries out of frame order. ScriptTable must sort the frame keys
 * and keep each entry's fields with its key. ScriptRunner is checked for staying stopped. The
 * pic.dat checks take one value from each kind of block SequenceBank reads: sequence frames,
 * parts, rows, frame sets with spawn codes and Fixed steps, links, hit points and speeds.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;

public class LoadersTest {

    private GameScreen game;

    @Before
    public void phone() {
        game = new Phone().game;
    }

    @Test
    public void scriptTableSortsItsEntriesByFrame() {
        ScriptTable script = new ScriptTable(game, "/res/dat/unsorted.dat");
        assertEquals(4, script.count);
        assertArrayEquals(new int[] {20, 20, 150, 300}, script.sortedKeys);
        for (int i = 0; i < script.count; i++) {
            // Each sorted key must equal the scriptId of the frame at the same index, so a frame
            // that moved apart from its key fails here.
            assertEquals(script.sortedKeys[i], script.frames[i].scriptId);
        }
        // The two entries at frame 20 may come out in either order, so only their paramB values
        // added together are checked.
        assertEquals(6, script.frames[0].paramB + script.frames[1].paramB);
        assertEquals(3, script.frames[2].paramB);
        assertEquals(2, script.frames[2].paramC);
        assertEquals(1, script.frames[3].paramB);
        assertEquals(-5, script.frames[3].posY);
    }

    @Test
    public void aStoppedScriptRunsNothing() {
        // runScript after stopScript must leave running false even though a script was loaded.
        ScriptRunner runner = new ScriptRunner(game);
        runner.loadScript(1);
        runner.stopScript();
        runner.runScript();
        assertFalse(runner.running);
    }

    @Test
    public void sequenceBankReadsEveryBlockOfThePack() {
        SequenceBank pack = new SequenceBank(game, "/res/dat/pic.dat");
        assertEquals(73, pack.getSequenceCount());
        assertEquals(52, pack.getSequenceFrame(60, 0).endY);
        assertEquals(12, pack.getPartCount(50));
        assertEquals(3, pack.getPart(50, 3).sceneIds[0]);
        assertEquals(4, pack.getRow(38, 3).cellCount);
        assertEquals(3, pack.getRow(38, 3).cellIndices[3]);
        Animation sway = pack.getFrameSet(37, 1);
        assertEquals(3, sway.count);
        assertEquals(8, sway.spawnSteps[0]);
        assertEquals(31, sway.spawnCodes[0]);
        // Steps are Fixed raw values, so 20000 is 2 units and -10000 is -1.
        assertEquals(20000, sway.frames[0].stepX.getRaw());
        assertEquals(-10000, pack.getFrameSet(37, 0).frames[0].stepY.getRaw());
        assertEquals(40, pack.getFrameSet(37, 0).frames[0].ticks);
        AnchorPoint box = pack.getLink(33, 0);
        // Link 0 of sequence 33 has offset (-4, -6) and a size of 8 by 12.
        assertEquals(-4, box.offsetX);
        assertEquals(-6, box.offsetY);
        assertEquals(8, box.width);
        assertEquals(12, box.height);
        assertEquals(300, pack.getHp(70));
        assertEquals(4, pack.getSequence(33).speed);
    }
}
