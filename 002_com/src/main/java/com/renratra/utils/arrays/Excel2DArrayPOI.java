package com.renratra.utils.arrays;

import com.renratra.utils.error.ErrorLogger;

import java.io.FileInputStream;
import java.text.DateFormat;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Reads the first sheet with Apache POI and skips leading empty rows and columns. Cells are held
 * column-major as allCells[col][row].
 */
@SuppressWarnings("unused")
public class Excel2DArrayPOI implements Virtual2DArray {

	private static final DateFormat DATE_FORMAT =DateFormat.getDateInstance(DateFormat.SHORT);

	private Workbook wbk = null;
	private Sheet st = null;
	private int startRow, startColumn;
	private int totalRows =0, totalColumns = 0;
	private Object[][] allCells = null;

	public Excel2DArrayPOI( String filename ){
		try{
			// The suffix test ignores case. Any name not ending in "xls" is opened as XSSF.
			if (filename.toLowerCase().endsWith("xls")){
				wbk = new HSSFWorkbook(new FileInputStream(filename));
			} else {
				wbk = new XSSFWorkbook(new FileInputStream(filename));
			}
		}catch(Exception e){
			ErrorLogger.logException(e);
		}
		System.out.println("getWorkbook sheets: "+wbk.getNumberOfSheets());

		st = wbk.getSheetAt(0); // first sheet
		int sheetStartRow = st.getFirstRowNum();

		// One past the last row, like startRow an index in the sheet: rowCount() is their difference.
		totalRows = st.getLastRowNum()+1; /** This is the total number of rows in sheet */

		int sheetStartColumn = st.getRow(sheetStartRow).getFirstCellNum();

		/** Now found the TOTAL columns which have data (find the row with the most number of columns)**/
		for (int i = sheetStartRow; i <= st.getLastRowNum(); i++) {

			Row row = st.getRow(i);
			if (row!=null) {
				int lastCellNum = row.getLastCellNum(); // one past the row's last cell
				if (row.getFirstCellNum() >= 0 && row.getFirstCellNum() < sheetStartColumn)
					sheetStartColumn = row.getFirstCellNum(); // a later row may start further left

				if (lastCellNum > totalColumns) {
					totalColumns = lastCellNum; /*This is the total columns in the sheet*/
				}
			}
		}
		// find top left corner of content in spreadsheet
		boolean done=false;

		startColumn = sheetStartColumn;
		// Scans columns left to right for the first one with non-empty text (a number counts; a
		// missing row or cell is empty).
		while (!done && startColumn<totalColumns){
			startRow = sheetStartRow;
			while (!done && startRow<totalRows){
				Row row = st.getRow(startRow);
				Cell cell = row == null ? null : row.getCell(startColumn);
				String text = cell == null ? null : cell.toString();
				if (text != null && !text.isEmpty()) done = true; // check if this is not empty
				startRow++;
			}
			if (done)	break;
			startColumn++;
		}
		done = false;

		int c = startColumn;
		startRow = sheetStartRow;
		// Restarts at the sheet's first row to find the first row with content.
		while (!done && startRow<totalRows){
			for (c = startColumn; !done && c<totalColumns; c++){
				Row row = st.getRow(startRow);
				Cell cell = row == null ? null : row.getCell(c);
				if (cell != null && !cell.toString().equals("")) done = true;
			}
			if (done)	break;
			startRow++;
		}
	}


	public int rowCount() {
		return totalRows - startRow;
	}

	public int columnLength() {
		return rowCount();
	}

	@SuppressWarnings("unchecked")
	public <RETURN_TYPE> RETURN_TYPE get(int row, int col) {
		if (allCells==null) getObjects();
		return (RETURN_TYPE) allCells[col][row];
	}

	public Object[][] getObjects(){

		if (allCells == null) {
			// Column-major, matching get and getColumn, which index [col][row].
			allCells = new Object[rowLength()][columnLength()];

			for(int c=0; c<rowLength(); c++) {

				for (int r=0; r<columnLength(); r++) {

					// Missing rows and cells leave null entries in allCells and are only reported
					// on standard output.
					if(st.getRow(startRow+r)!=null) {
						Cell cell = st.getRow(startRow+r).getCell(startColumn+c);
						if(cell!=null) {
							// A formula is read as the type of its cached result.
							int type = cell.getCellType()==Cell.CELL_TYPE_FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
							// The date check must come before the plain numeric check, because POI
							// stores dates as numeric cells.
							if(type==Cell.CELL_TYPE_NUMERIC && HSSFDateUtil.isCellDateFormatted(cell)) {
								Date d = cell.getDateCellValue();
								if (d != null) {
									allCells[c][r] = DATE_FORMAT.format(d);
								} else {
									allCells[c][r] = "";
								}
							} else if (type==Cell.CELL_TYPE_NUMERIC) {
								Double d = new Double(cell.getNumericCellValue());
								// Numbers always go through Double.toString, so 42 becomes "42.0".
								allCells[c][r] = d.toString();
							} else if (type==Cell.CELL_TYPE_BOOLEAN) {
								allCells[c][r] = String.valueOf(cell.getBooleanCellValue());
							} else if (type==Cell.CELL_TYPE_ERROR) {
								allCells[c][r] = FormulaError.forInt(cell.getErrorCellValue()).getString();
							} else {
								allCells[c][r] = cell.getStringCellValue();
							}
						}
						else
							System.out.println("NULL Cell at: "+c+" + "+r);
					}
					else
						System.out.println("NULL row at: "+r);
				}
			}
		}

		return allCells;
	}

	public int columnCount() {
		return totalColumns - startColumn;
	}

	public int rowLength() {
		return columnCount();
	}

	public void set( int row, int col, Object value){
		if (allCells==null) getObjects();
		allCells[col][row] = value;
	}

	public Object[] getRow( int r ){
		if (allCells==null) getObjects();
		Object[] row = new Object[rowLength()];
		for( int i = 0; i < row.length; i++ ){
			row[i] = allCells[i][r];
		}
		return row;
	}

	public Object[] getColumn( int c ){
		if (allCells==null) getObjects();
		return allCells[c];
	}

	public void close(){
		// Only the workbook reference is dropped. The sheet and cached cells stay reachable.
		wbk = null;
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
