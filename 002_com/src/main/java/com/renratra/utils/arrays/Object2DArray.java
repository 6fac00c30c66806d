/*
 * Exposes a plain Object[][] as a grid, reading and writing the array passed in directly. The
 * column count comes from row 0 alone, and a null array counts as zero rows and zero columns.
 */
package com.renratra.utils.arrays;

public class Object2DArray implements Virtual2DArray {
	private final Object[][] data;
	
	
	public Object2DArray(Object[][] objects) {
	    this.data = objects;		
    }

	public <RETURN_TYPE> RETURN_TYPE get(int row, int col) {
        @SuppressWarnings("unchecked")
		RETURN_TYPE result = (RETURN_TYPE)data[row][col];
	    return result;
    }

	public void set(int row, int col, Object value) {
		data[row][col] = value;
    }

	public int columnCount() {
		if (data != null && data.length > 0) {
			return data[0].length;
		} else {
			return 0;
		}
    }

	public int rowLength() {
		return columnCount();
    }

	public int rowCount() {
		if (data != null) {
			return data.length;
		} else {
			return 0;
		}
    }

	public int columnLength() {
		return rowCount();
    }

	public Object[][] getObjects() {
		// A shallow clone: the outer array is new, but the row arrays are shared with data.
		return data.clone();
    }

	@Override
	public void deleteRow(int row) {
		throw new RuntimeException("Method not implemented");
	}

	@Override
	public void appendEmptyRow() {
		throw new RuntimeException("Method not implemented");
	}
	
}
