import java.io.InputStream;

/**
 * This is a resource pack that provides access to game sequences sprite frames
 */
public class SequenceBank {

	public int sequenceCount;
	public LevelData[] sequences;
	public GameScreen host;

	/**
	 * Constructor.
	 * @param host The scene this belongs to
	 * @param path The path to the resource pack binary file
	 */
	public SequenceBank(GameScreen host, String path) {
		this.host = host;
		loadData(path);
	}

	/**
	 * Get a LevelData with the given sequence ID
	 */
	public LevelData getSequence(int id) {
		return this.sequences[id];
	}

	/**
	 * Get the count of dsSequences
	 */
	public int getSequenceCount() {
		return this.sequenceCount;
	}

	/**
	 * Get the hp stored at the end of a sequence
	 */
	public int getHp(int id) {
		return this.sequences[id].hp;
	}

	/**
	 * Get a frame rectangle of a sequence
	 */
	public Hitbox getSequenceFrame(int sequenceId, int frameId) {
		return this.sequences[sequenceId].scenes[frameId];
	}

	/**
	 * Get number of frames in a sequence
	 */
	public int getFrameCount(int sequenceId) {
		return this.sequences[sequenceId].sceneCount;
	}

	/**
	 * Get an anchor point
	 */
	public AnchorPoint getLink(int sequence, int frame) {
		return this.sequences[sequence].anchors[frame];
	}

	/**
	 * Get frames in a anchor point set
	 */
	public int getLinkCount(int sequence) {
		return this.sequences[sequence].anchorCount;
	}

	/**
	 * Get a frame set by index
	 */
	public Animation getFrameSet(int sequence, int number) {
		return this.sequences[sequence].frameSets[number];
	}

	/**
	 * Get a definitions part
	 */
	public SpriteSheet getPart(int sequence, int part) {
		return this.sequences[sequence].parts[part];
	}

	/**
	 * Get the number of parts in a definition
	 */
	public int getPartCount(int sequence) {
		return this.sequences[sequence].partCount;
	}

	/**
	 * Get a row of animation cells
	 */
	public CellRow getRow(int sequence, int group) {
		return this.sequences[sequence].groups[group];
	}

	/**
	 * Get the number of rows of animation cells
	 */
	public int getRowCount(int sequence) {
		return this.sequences[sequence].groupCount;
	}

	/**
	 * Get the number of frame sets defined
	 */
	public int getFrameSetCount(int sequence) {
		return this.sequences[sequence].frameSetCount;
	}

	/**
	 * Reads the whole pack in one pass. Each count is read before its items. For every sequence
	 * the order is scenes, sprite sheets, frame groups, frame sets and anchor points, followed by
	 * one int and one short. Changing any read shifts every field after it.
	 */
	private void loadData(String path) {
		int i, j, k;
		InputStream data = getClass().getResourceAsStream(path);
		// The sequences
		this.sequenceCount = GameUtils.readShortByte(data);
		this.sequences = new LevelData[sequenceCount];
		for (i = 0; i < sequenceCount; i++) {
			// The scene data
			this.sequences[i] = new LevelData();
			this.sequences[i].sceneCount = GameUtils.readShortByte(data);
			this.sequences[i].scenes = new Hitbox[this.sequences[i].sceneCount];
			for (j = 0; j < this.sequences[i].sceneCount; j++) {
				this.sequences[i].scenes[j] = new Hitbox();
				this.sequences[i].scenes[j].startX = GameUtils.readShortByte(data);
				this.sequences[i].scenes[j].startY = GameUtils.readShortByte(data);
				this.sequences[i].scenes[j].endX = GameUtils.readShortByte(data);
				this.sequences[i].scenes[j].endY = GameUtils.readShortByte(data);
			}
			
			// The sprites sheets
			this.sequences[i].partCount = GameUtils.readShortByte(data);
			this.sequences[i].parts = new SpriteSheet[this.sequences[i].partCount];
			for (j = 0; j < this.sequences[i].partCount; j++) {
				this.sequences[i].parts[j] = new SpriteSheet();
				this.sequences[i].parts[j].pieceCount = GameUtils.readShortByte(data);
				// These three arrays run in parallel per piece. The file stores all scene ids first,
				// then all x offsets, then all y offsets, not interleaved.
				this.sequences[i].parts[j].sceneIds = new short[this.sequences[i].parts[j].pieceCount];
				this.sequences[i].parts[j].xOffsets = new short[this.sequences[i].parts[j].pieceCount];
				this.sequences[i].parts[j].yOffsets = new short[this.sequences[i].parts[j].pieceCount];
				for (k = 0; k < this.sequences[i].parts[j].pieceCount; k++) {
					this.sequences[i].parts[j].sceneIds[k] = GameUtils.readShortByte(data);
				}
				for (k = 0; k < this.sequences[i].parts[j].pieceCount; k++) {
					this.sequences[i].parts[j].xOffsets[k] = GameUtils.readShortLittleEndian(data);
				}
				for (k = 0; k < this.sequences[i].parts[j].pieceCount; k++) {
					this.sequences[i].parts[j].yOffsets[k] = GameUtils.readShortLittleEndian(data);
				}
			}

			// The frame groups
			this.sequences[i].groupCount = GameUtils.readShortByte(data);
			this.sequences[i].groups = new CellRow[this.sequences[i].groupCount];
			for (j = 0; j < this.sequences[i].groupCount; j++) {
				this.sequences[i].groups[j] = new CellRow();
				this.sequences[i].groups[j].cellCount = GameUtils.readShortByte(data);
				this.sequences[i].groups[j].cellIndices = new short[this.sequences[i].groups[j].cellCount];
				for (k = 0; k < this.sequences[i].groups[j].cellCount; k++) {
					this.sequences[i].groups[j].cellIndices[k] = GameUtils.readShortByte(data);
				}
			}

			// The frame sets
			this.sequences[i].frameSetCount = GameUtils.readShortByte(data);
			this.sequences[i].frameSets = new Animation[this.sequences[i].frameSetCount];
			for (j = 0; j < this.sequences[i].frameSetCount; j++) {
				this.sequences[i].frameSets[j] = new Animation();
				this.sequences[i].frameSets[j].count = GameUtils.readShortByte(data);
				// Exactly ten spawn steps and ten spawn codes are read whatever count is. The arrays are not
				// allocated here, so Animation must supply them with at least ten slots.
				for (k = 0; k < 10; k++) {
					this.sequences[i].frameSets[j].spawnSteps[k] = GameUtils.readShortByte(data);
				}
				for (k = 0; k < 10; k++) {
					this.sequences[i].frameSets[j].spawnCodes[k] = GameUtils.readShortByte(data);
				}
				this.sequences[i].frameSets[j].frames = new FrameData[this.sequences[i].frameSets[j].count];
				for (k = 0; k < this.sequences[i].frameSets[j].count; k++) {
					this.sequences[i].frameSets[j].frames[k] = new FrameData();
					this.sequences[i].frameSets[j].frames[k].kind = GameUtils.readShortByte(data);
					this.sequences[i].frameSets[j].frames[k].id = GameUtils.readShortByte(data);
					this.sequences[i].frameSets[j].frames[k].ticks = GameUtils.readShortByte(data);
					// Read sizes differ within a frame. kind, id and ticks use readShortByte, height
					// and duration are little-endian shorts, and each rect is a 32-bit
					// little-endian int.
					this.sequences[i].frameSets[j].frames[k].height = GameUtils.readShortLittleEndian(data);
					this.sequences[i].frameSets[j].frames[k].duration = GameUtils.readShortLittleEndian(data);
					// The ints are wrapped as Fixed exactly as read, with no scaling by 10000.
					this.sequences[i].frameSets[j].frames[k].stepX = new Fixed(GameUtils.readIntLittleEndian(data));
					this.sequences[i].frameSets[j].frames[k].stepY = new Fixed(GameUtils.readIntLittleEndian(data));
				}
			}

			// The anchor point sets
			this.sequences[i].anchorCount = GameUtils.readShortByte(data);
			this.sequences[i].anchors = new AnchorPoint[this.sequences[i].anchorCount];
			for (j = 0; j < this.sequences[i].anchorCount; j++) {
				// Anchor offsets are signed bytes, so each lies within -128 to 127 of the object.
				byte p1 = GameUtils.readByte(data);
				byte p2 = GameUtils.readByte(data);
				short p3 = GameUtils.readShortByte(data);
				short p4 = GameUtils.readShortByte(data);
				this.sequences[i].anchors[j] = new AnchorPoint(p1, p2, p3, p4);
			}

			// These trailing two fields are what ActorSprite.reset copies into hp and frame.
			this.sequences[i].hp = GameUtils.readIntLittleEndian(data);
			this.sequences[i].speed = GameUtils.readShortByte(data);
		}
		// A failed close is only logged, and the data already read is kept.
		try {
			data.close();
		} catch (Exception e) {
			System.out.println(new StringBuffer().append(path).append(" read close error.").toString());
		}
	}
}
