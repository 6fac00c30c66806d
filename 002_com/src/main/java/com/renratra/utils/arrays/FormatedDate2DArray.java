/*
 * Shows an inner grid without its format column and turns the date column into text. Each row's
 * date uses that row's format string from the hidden column, or DD/MM/YYYY when that cell is null.
 * Writes go to the inner grid unchanged.
 */
package com.renratra.utils.arrays;

import com.renratra.utils.ui.calendar.VariableCalendarDialog;

import java.util.Date;

public class FormatedDate2DArray implements Virtual2DArray {
	
	private final Virtual2DArray inner;
	private final int dateIdx,formatIdx; 
	
	public FormatedDate2DArray(Virtual2DArray array, int dateCol, int formatCol){
		inner = array;
		dateIdx = dateCol;
		formatIdx = formatCol;
	}

	@Override
	public int columnLength() {
		return rowCount();
	}

	@Override
	public int rowCount() {
		return inner.rowCount();
	}

	@Override
	@SuppressWarnings("unchecked")
	public <RETURN_TYPE> RETURN_TYPE get(int row, int col) {
		// the format column is hidden, so skip over it
		if (col >= formatIdx)
			col++;
		// Example with formatIdx 1: visible columns 0 and 1 read inner columns 0 and 2.
		Object value = inner.get(row, col);
		// col is now an inner index, so dateIdx must be given as an inner column. The format cell
		// must hold a String and the date a java.util.Date, or the casts throw.
		if (col==dateIdx && value!=null){
			String format = (String) inner.get(row, formatIdx);
			if (format==null)
				format = "DD/MM/YYYY";
			value = VariableCalendarDialog.formatDateWithFormat((Date)value, format);
			
		}

		return (RETURN_TYPE) value;
	}

	@Override
	public Object[][] getObjects() {
		Object[][] result = new Object[columnLength()][rowLength()];
		for ( int i=0; i<columnLength(); i++){
			for ( int j=0; j<rowLength(); j++){				
				result[i][j] = get(i,j);
			}
		}
		return result;
	}

	@Override
	public int rowLength() {
		return columnCount();
	}

	@Override
	public int columnCount() {
		int count = inner.columnCount()-1;
		// One inner column is hidden; an inner grid with no columns still gives 0, not -1.
		if (count<0)		count=0;
		return count;
	}

	@Override
	public void set(int row, int col, Object value) {
		// the format column is hidden, so skip over it, as get does
		if (col >= formatIdx)
			col++;
		inner.set(row, col, value);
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
