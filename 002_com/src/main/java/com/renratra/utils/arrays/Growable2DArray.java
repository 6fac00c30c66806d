/*
 * Wraps an inner grid and lets rows be added before and after it without touching the inner rows.
 * Row indexes run through iBefore, then the inner rows, then iAfter. The column count is fixed
 * when the object is built.
 */
package com.renratra.utils.arrays;

import java.util.Vector;

public class Growable2DArray implements Virtual2DArray {
	private Virtual2DArray iInnerArray;
	private final int iColumnCount;
	private final Vector<Object[]> iBefore = new Vector<Object[]>();
	private final Vector<Object[]> iAfter = new Vector<Object[]>();

	public Growable2DArray(Virtual2DArray inner){
		iInnerArray = inner;
		iColumnCount = inner.columnCount();
	}

	public Growable2DArray(int columnCount) {
	    // An empty inner grid, so every row lives in iBefore or iAfter.
	    this.iInnerArray = new Object2DArray(new Object[0][0]);
	    this.iColumnCount = columnCount;
    }

	public int columnLength() {
		return rowCount();
	}

	public int rowCount() {
		return iInnerArray.rowCount()+iBefore.size()+iAfter.size();
	}

	public Object get(int row, int col) {
		if (row<iBefore.size()){			
			return  iBefore.elementAt(row)[col];
		}
		else
			if (row-iBefore.size() < iInnerArray.rowCount()){
				return iInnerArray.get(row-iBefore.size(), col);
			} else {
				return iAfter.elementAt(row-iBefore.size()-iInnerArray.rowCount())[col];
			}
	}

	public Object[][] getObjects() {
		Object[][] result = new Object[columnLength()][rowLength()];
		for ( int i=0; i<columnLength(); i++){
			for ( int j=0; j<rowLength(); j++){
				result[i][j] = get(i,j);
			}
		}
		return result;
	}

	public int rowLength() {
		return columnCount();
	}

	public int columnCount() {
		return iColumnCount;
	}

	public void set(int row, int col, Object value) {
		// A negative row inserts a new first row and shifts every existing index up by one. For
		// example, with one prepended row and three inner rows, set(-1, 2, x) makes the old row 0
		// into row 1.
		if (row<0) {
			Object[] line = new Object[iColumnCount];				
			line[col] = value;
			iBefore.add(0,line);
		} else if (row<iBefore.size()){
			iBefore.elementAt(row)[col] = value;
		} else if (row-iBefore.size() < iInnerArray.rowCount() ){
			iInnerArray.set(row-iBefore.size(), col, value);
		} else if (row < columnLength()){
			iAfter.elementAt(row-iBefore.size()-iInnerArray.rowCount())[col] = value;
		} else {
				Object[] line = new Object[iColumnCount];				
				line[col] = value;
				iAfter.add(line);
		}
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
