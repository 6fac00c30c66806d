/*
 * Holds a table in memory whose rows exist only once written: a Vector keeps one entry per row,
 * null for a row never written, otherwise a SparseColumnized sized to the column count. Reads
 * outside the filled area return null rather than throwing, and set grows the Vector as needed.
 */
package com.renratra.utils.arrays;

import com.renratra.utils.arrays.sparse.SparseColumnized;

import java.util.Vector;

public class Sparse2DArray implements Virtual2DArray {

	private Vector<SparseColumnized> data = new  Vector<SparseColumnized>();
	private int columns;
	
	public Sparse2DArray(int columns) {
		super();
		this.columns = columns;
	}

	@Override
	public int rowCount() { return data.size(); }
	
	@SuppressWarnings("unchecked")
	public <RETURN_TYPE> RETURN_TYPE get(int row, int col) {
		// Rows past the end, columns at or past the limit and rows never written all read as null.
		if(row < data.size() && col < columns) {
			SparseColumnized line = data.get(row);
			if(line == null)
				return null;
			return (RETURN_TYPE)line.getValue(col);
		}
		else 
			return null;
	}

	public Object[][] getObjects() {
		throw new RuntimeException("Sparse2DArray: method getObjects() not implemented");
	}

	@Override
	public int columnCount() {
		return columns;
	}

	public void set(int row, int col, Object value) {
		if(col >= columns)
			throw new RuntimeException("ERROR: Can't set Object in column "+col+">="+columns);
		// Example: set(5, 0, x) on an empty array grows it to 6 rows, with rows 0 to 4 left null.
		if(row >= data.size())
			data.setSize(row + 1);
		SparseColumnized line = data.get(row);
		if(line == null) {
			line = new SparseColumnized(columns);
			data.setElementAt(line,row);
		}
		line.setValueAt(value, col);
	}

	/**
	 * Later rows move up by one index.
	 */
	public void deleteRow(int row) { data.remove(row); }

	/**
	 * The null row counts toward rowCount but uses no storage until written.
	 */
	public void appendEmptyRow() { data.add(null); }

	public int rowLength() { return columnCount(); }

	public int columnLength() { return rowCount(); }

}
