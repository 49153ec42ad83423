/**
 * Holds a cell count and its index array; SequenceBank.loadData fills both.
 */
class CellRow {

	short cellCount;
	short[] cellIndices;

	CellRow() {
	}
}
