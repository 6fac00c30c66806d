/*
 * Wraps another Virtual2DArray and swaps row and column indexes on every read, write and size
 * query, holding no cells of its own, so writes go straight to the wrapped array.
 */
package com.renratra.utils.arrays;

public final class Virtual2DArrayTransposed implements Virtual2DArray {
	
	private final Virtual2DArray iArray;
	
	public Virtual2DArrayTransposed(Virtual2DArray array) {
		this.iArray = array;
	}

	public final Object get(int row, int col) {
		return iArray.get(col, row);
	}

	public final void set(int row, int col, Object value) {
		iArray.set(col, row, value);
	}

	public final int columnCount() {
		return iArray.rowCount();
	}

	public final int rowCount() {
		return iArray.columnCount();
	}

	/**
	 * Builds rowCount by columnCount of this view; for example a wrapped 2-by-3 array gives
	 * 3-by-2, with data[2][1] taken from the wrapped get(1, 2).
	 */
	public Object[][] getObjects() {
		Object[][] data = new Object[columnLength()][rowLength()];
		for(int r = 0; r < data.length; r++)
			for(int c = 0; c < data[r].length; c++)
				data[r][c] = iArray.get(c,r);
		return data;
	}

	public void deleteRow(int row) {
		throw new RuntimeException("Method not implemented");
	}

	public void appendEmptyRow() {
		throw new RuntimeException("Method not implemented");
	}

	@Deprecated
	public int rowLength() { return columnCount(); }

	@Deprecated
	public int columnLength() { return rowCount(); }

}
