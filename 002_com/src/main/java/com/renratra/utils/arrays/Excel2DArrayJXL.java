/*
 * Loads the first sheet of an Excel workbook through JXL and exposes it as a grid of values, from
 * its top-left non-empty cell to the sheet's last row and column. The constructor locates that
 * corner. The first call to getObjects, get, set, getRow or getColumn reads every cell once into
 * allCells, which is stored column by column. Edits through set change only that cache, never the
 * file.
 */
package com.renratra.utils.arrays;

import com.renratra.utils.error.ErrorLogger;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.util.Date;

import jxl.Cell;
import jxl.CellType;
import jxl.DateCell;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;

@Deprecated
public class Excel2DArrayJXL implements Virtual2DArray {

	// disables drawings on the Excel-sheet
	static {
		System.setProperty("jxl.nodrawings", "true");
		System.setProperty("jxl.nowarnings", "false");
	}

	/**
	 * Shared by all instances, so every date is rendered in the default locale's short style.
	 */
	private static final DateFormat DATE_FORMAT =DateFormat.getDateInstance(DateFormat.SHORT);

	private Workbook wbk = null;
	private Sheet st = null;
	/**
	 * Sheet indexes of the top-left content cell; every grid index is offset by them when cells
	 * are read.
	 */
	private int start_row, start_column;
	private int total_rows =0, total_columns = 0;
	/**
	 * Indexed [column][row]; stays null until the first read fills it.
	 */
	private Object[][] allCells = null;

	public Excel2DArrayJXL( String filename ){
		try{
			WorkbookSettings ws = new WorkbookSettings();
			ws.setRationalization(true);
			ws.setFormulaAdjust(false);
			ws.setNamesDisabled(true); //Don't read names of cells
			wbk = Workbook.getWorkbook(new File(filename),ws);
		}catch(Exception e){
			ErrorLogger.logException(e);
		}
		System.out.println("getWorkbook");
		st = wbk.getSheet(0);
		System.out.println("getSheet");

		total_rows = st.getRows();
		total_columns = st.getColumns();

		// find top left corner of content in spreadsheet
		start_row = 0; start_column=0;
		boolean done=false;

		// Finds the leftmost column holding any text. Example: with text only at B3 and C2, column
		// B is found first, so start_column becomes 1; the start_row left by this pass is
		// discarded below.
		while (!done && start_column<total_columns){
			start_row = 0;
			while (!done && start_row<total_rows){
				if (!st.getCell(start_column,start_row).getContents().equals("")) done = true;
				start_row++;
			}
			if (done)	break;
			start_column++;
		}
		done = false;
		int c = start_column;
		start_row = 0;
		// Then finds the topmost row with text at or right of start_column; in the example, C2
		// gives start_row 1. On an empty sheet both reach the totals, and the grid has no rows or
		// columns.
		while (!done && start_row<total_rows){
			for (c = start_column; !done && c<total_columns; c++){
				if (!st.getCell(c,start_row).getContents().equals("")) done = true;
			}
			if (done)	break;
			start_row++;
		}
	}

	@Override
	public int rowCount() {
		return total_rows - start_row;
	}


	@Override
	public int columnLength() {
		return rowCount();
	}


	@Override
	@SuppressWarnings("unchecked")
	public <RETURN_TYPE> RETURN_TYPE get(int row, int col) {
		// allCells is built lazily here, as in set, getRow and getColumn.
		if (allCells==null) getObjects();
		// The indexes are swapped because the cache is column-major.
		return (RETURN_TYPE) allCells[col][row];
	}

	@Override
	public Object[][] getObjects(){
		if (allCells == null) {
			// rowLength() is the number of columns and columnLength() the number of rows, which
			// gives [columns][rows].
			allCells = new Object[rowLength()][columnLength()];

			for( int c=0; c < rowLength(); c++ ){
				for ( int r=0; r < columnLength(); r++ ){
					Cell cell = st.getCell(c + start_column,r + start_row);
					if (cell.getType().equals(CellType.DATE)) {
						DateCell dc = (DateCell)cell;
						Date d = dc.getDate();
						if (d != null)
							allCells[c][r] = DATE_FORMAT.format(d);
						else
							allCells[c][r] = "";
					} else if (cell.getType().equals(CellType.NUMBER)) {
						NumberCell nc = (NumberCell)cell;
						Double d = new Double(nc.getValue());
						// If the number format shows no decimals, the value is stored rounded as the
						// sheet shows it, e.g. 3.7 gives "4". Otherwise Double.toString is used,
						// e.g. "3.7".
						if (nc.getNumberFormat().getMaximumFractionDigits() == 0 )
							allCells[c][r] = BigDecimal.valueOf(d).setScale(0, RoundingMode.HALF_UP).toPlainString();
						else
							allCells[c][r] = d.toString();
					} else {
						// Any other cell type keeps the text JXL shows for the cell.
						allCells[c][r] = cell.getContents();
					}
				}
			}
		}
		return allCells;
	}

	@Override
	public int columnCount() {
		return total_columns - start_column;
	}

	@Override
	public int rowLength() {
		return columnCount();
	}

	@Override
	public void set( int row, int col, Object value){
		if (allCells==null) getObjects();
		allCells[col][row] = value;
	}

	public Object[] getRow( int r ){
		if (allCells==null) getObjects();
		Object[] row = new Object[rowLength()];
		for( int i = 0; i < row.length; i++ ){
			// Takes one entry from each column array, since the values of a row are not stored
			// together.
			row[i] = allCells[i][r];
		}
		return row;
	}

	public Object[] getColumn( int c ){
		if (allCells==null) getObjects();
		// Returns the cached column itself, so writing into it changes what get returns.
		return allCells[c];
	}

	public void close(){
		wbk.close();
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
