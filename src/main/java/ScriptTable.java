/*
 * Reads script entries from a resource into frames, copies each entry's scriptId into sortedKeys,
 * then hands both arrays to GameUtils.sortParallel. ScriptRunner walks frames in index order and
 * runs each entry whose scriptId equals the scene's frameCount.
 */
import java.io.InputStream;

public class ScriptTable {

	public GameScreen engine;
	public ScriptEntry[] frames;
	public int[] sortedKeys;
	public int count;

	public ScriptTable(GameScreen engine, String path) {
		this.engine = engine;
		loadScript(path);
		sortKeys();
	}

	private void loadScript(String path) {
		InputStream data = getClass().getResourceAsStream(path);
		// The record count comes first, and each record follows with seven fields.
		count = GameUtils.readShortByte(data);
		frames = new ScriptEntry[count];
		sortedKeys = new int[count];
		for (int i = 0; i < count; i++) {
			frames[i] = new ScriptEntry();
			frames[i].scriptId = GameUtils.readShortLittleEndian(data);
			frames[i].opcode = GameUtils.readShortByte(data);
			frames[i].paramA = GameUtils.readShortByte(data);
			frames[i].paramB = GameUtils.readShortLittleEndian(data);
			frames[i].paramC = GameUtils.readShortLittleEndian(data);
			frames[i].posX = GameUtils.readShortLittleEndian(data);
			frames[i].posY = GameUtils.readShortLittleEndian(data);
			// Kept alongside frames so the sort can reorder keys and entries together.
			sortedKeys[i] = frames[i].scriptId;
		}
		try {
			data.close();
		} catch (Exception e) {
			System.out.println(new StringBuffer().append(path).append(" read close error.").toString());
		}
	}

	private void sortKeys() {
		GameUtils.sortParallel(frames, sortedKeys, 0, sortedKeys.length - 1);
	}
}
