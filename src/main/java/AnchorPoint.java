/**
 * An anchor point is a point relative to an object, with a width
 * and a height.
 */
class AnchorPoint {
	byte offsetX;
	byte offsetY;
	short width;
	short height;

	/**
	 * SkillEffect copies width into partWidth and height into partHeight.
	 */
	public AnchorPoint(byte offsetX, byte offsetY, short width, short height) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.width = width;
		this.height = height;
	}

}
