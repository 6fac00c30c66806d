package com.renratra.utils.arrays.sparse;

/**
 * One row of a Sparse2DArray: a fixed number of cells, null until set.
 */
public class SparseColumnized {

	private final Object[] values;

	public SparseColumnized(int columns) {
		values = new Object[columns];
	}

	public Object getValue(int col) {
		return values[col];
	}

	public void setValueAt(Object value, int col) {
		values[col] = value;
	}
}
