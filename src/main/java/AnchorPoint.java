/**
 * An anchor point is a point relative to an object, with a frame index
 * and a delay.
 */
class AnchorPoint {
	byte offsetX;
	byte offsetY;
	short frameIndex;
	short delay;

	/**
	 * SkillEffect copies frameIndex into partFrame and delay into partSeq.
	 */
	public AnchorPoint(byte offsetX, byte offsetY, short frameIndex, short delay) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.frameIndex = frameIndex;
		this.delay = delay;
	}

}
