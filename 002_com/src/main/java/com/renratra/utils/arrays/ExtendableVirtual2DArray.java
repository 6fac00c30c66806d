/*
 * Passes every grid operation to a wrapped Virtual2DArray, giving subclasses a base where they
 * override only the calls they change. With a null inner array the counts return -1, and set,
 * deleteRow and appendEmptyRow do nothing, while get still calls through.
 */
package com.renratra.utils.arrays;

import com.renratra.utils.error.ErrorLogger;

@SuppressWarnings("deprecated")
public class ExtendableVirtual2DArray implements Virtual2DArray {
	protected final Virtual2DArray innerArray;

	public ExtendableVirtual2DArray(Virtual2DArray array) {
	    innerArray = array;
    }

	@Override
	public Object get(int row, int col) {
		return innerArray.get(row, col);
	}

	@Override
	public void set(int row, int col, Object value) {
		if (innerArray != null) {
			innerArray.set(row, col, value);
		}
	}

	@Override
	public int columnCount() {
		if (innerArray != null) {
			return innerArray.columnCount();
		} else {
			return -1;
		}
	}

	@Override
    public int rowLength() {
        return columnCount();
	}

	@Override
	public int rowCount() {
		if (innerArray != null) {
			return innerArray.rowCount();
		} else {
			return -1;
		}
	}

	@Override
    public int columnLength() {
        return rowCount();
	}

    @Override
    public Object[][] getObjects() {
		// Row-major result[row][col]. It goes through this.get, so overrides in subclasses apply.
		Object[][] result = new Object[columnLength()][rowLength()];
		// Declared outside the loops so the catch can report the row i and column j where get
		// threw, before rethrowing.
		int i=0,j=0;
		try {
			for (i=0; i<columnLength(); i++){
				for (  j=0; j<rowLength(); j++){
					result[i][j] = get(i,j);
				}
			}
			return result;
		} catch (RuntimeException ex) {
			ErrorLogger.log("getObjects failed at position "+i+"/"+j);
			throw ex;
		}
	}

	@Override
	public void deleteRow(int row) {
		if (innerArray != null) {
			innerArray.deleteRow(row);
		}
	}

	@Override
	public void appendEmptyRow() {
		if (innerArray != null) {
			innerArray.appendEmptyRow();
		}
	}	
}
