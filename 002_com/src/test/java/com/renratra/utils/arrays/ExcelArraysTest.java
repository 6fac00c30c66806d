/*
 * Writes small workbooks with Apache POI into a temporary folder and reads them back through
 * Excel2DArrayPOI and Excel2DArrayJXL, comparing the strings each reader gives. The write helper
 * puts every table one row and one column in from the corner and adds a second sheet. Each test
 * therefore checks that only the first sheet is read and that reading starts at the first filled
 * cell rather than at A1.
 */
package com.renratra.utils.arrays;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The first sheet as strings, leading empty rows and columns left out.
 */
class ExcelArraysTest {

	@TempDir
	Path dir;

	/**
	 * A header and two rows; the Integer ages become numeric cells, which both readers return as
	 * Double text such as "41.0".
	 */
	private static final Object[][] ROWS = { { "nome", "idade" }, { "Ana", 30 }, { "Rui", 41 } };

	/**
	 * Content from B2 (by default a header row, then two rows; a null row or cell is left out, "=..." is
	 * a formula, a Double is shown without decimals); a second sheet that is not read.
	 */
	private String write(Workbook wb, String name, Object[][] rows) throws Exception {
		Sheet sheet = wb.createSheet("dados");
		CellStyle noDecimals = wb.createCellStyle();
		noDecimals.setDataFormat((short) 1); // "0"
		for (int r = 0; r < rows.length; r++) {
			// A null row creates no sheet row, but the index still moves on, so an empty line is
			// left in its place.
			if (rows[r] == null)
				continue;
			// The r + 1 and c + 1 offsets start the content at B2.
			Row row = sheet.createRow(r + 1);
			for (int c = 0; c < rows[r].length; c++) {
				// A leading "=" marks a formula, stored without the sign.
				if (rows[r][c] instanceof String && ((String) rows[r][c]).startsWith("="))
					row.createCell(c + 1).setCellFormula(((String) rows[r][c]).substring(1));
				else if (rows[r][c] instanceof String)
					row.createCell(c + 1).setCellValue((String) rows[r][c]);
				else if (rows[r][c] instanceof Double) {
					row.createCell(c + 1).setCellValue((Double) rows[r][c]);
					row.getCell(c + 1).setCellStyle(noDecimals);
				} else if (rows[r][c] instanceof Boolean)
					row.createCell(c + 1).setCellValue((Boolean) rows[r][c]);
				else if (rows[r][c] != null)
					row.createCell(c + 1).setCellValue((Integer) rows[r][c]);
			}
		}
		// Evaluating every formula stores its result in the file, which the readers then return in
		// place of the formula text.
		wb.getCreationHelper().createFormulaEvaluator().evaluateAll();
		// The second sheet has text in A1, so a reader that took it would fail the checks.
		wb.createSheet("outra").createRow(0).createCell(0).setCellValue("x");
		File file = dir.resolve(name).toFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			wb.write(out);
		}
		return file.getPath();
	}

	private static void assertCells(Virtual2DArray array) {
		// The empty leading row and column are dropped, leaving 3 rows by 2 columns.
		assertEquals(3, array.rowCount());
		assertEquals(2, array.columnCount());
		assertEquals("nome", array.get(0, 0));
		assertEquals("idade", array.get(0, 1));
		assertEquals("Rui", array.get(2, 0));
		assertEquals("41.0", array.get(2, 1)); // numbers as Double text, in JXL too for a General cell
	}

	@Test
	void poiAndJxlReadTheFirstSheetFromItsFirstFilledCell() throws Exception {
		String xls = write(new HSSFWorkbook(), "dados.xls", ROWS);
		assertCells(new Excel2DArrayPOI(xls));
		assertCells(new Excel2DArrayPOI(write(new XSSFWorkbook(), "dados.xlsx", ROWS)));
		assertCells(new Excel2DArrayJXL(xls));
	}

	@Test
	void jxlReadsASheetWithOneColumnAndRoundsNumbersShownWithoutDecimals() throws Exception {
		// 3.7 and 3000000000.0 are written as Double cells with format "0", so JXL gives the shown
		// text: 3.7 becomes "4" and the large value keeps all its digits with no decimal part.
		Excel2DArrayJXL jxl = new Excel2DArrayJXL(write(new HSSFWorkbook(), "coluna.xls",
				new Object[][] { { "valor" }, { 3.7 }, { 3000000000.0 } }));
		assertArrayEquals(new Object[] { "4" }, jxl.getRow(1));
		assertEquals("3 3000000000", jxl.rowCount() + " " + jxl.get(2, 0));
	}

	@Test
	void poiStartsAtTheFirstRowWithTextInAnyColumnAndCountsTheLastRowsWidth() throws Exception {
		// The first row has an empty string in B and "x" in C, yet it starts the table because one
		// of its cells holds text; the width of 3 comes from the last row.
		Excel2DArrayPOI poi = new Excel2DArrayPOI(write(new HSSFWorkbook(), "largo.xls",
				new Object[][] { { "", "x" }, { "a", "b" }, { "c", "d", "e" } }));
		assertEquals("3 3 x e", poi.rowCount() + " " + poi.columnCount() + " " + poi.get(0, 1) + " " + poi.get(2, 2));

		// A null first cell leaves B blank in the header row, but B is still the first column
		// because the next row fills it.
		poi = new Excel2DArrayPOI(write(new HSSFWorkbook(), "esquerda.xls", new Object[][] { { null, "título" }, { "a", "b" } }));
		assertEquals("2 2 título a", poi.rowCount() + " " + poi.columnCount() + " " + poi.get(0, 1) + " " + poi.get(1, 0));
	}

	@Test
	void poiReadsNumbersBooleansFormulasAndGapsInTheCornerAndGivesRowsBeforeAnyGet() throws Exception {
		// Index 1 is a null row kept as an empty line; "=B5*2" refers to the cell holding 2 (sheet
		// row 5, column B), so it gives "4.0".
		Excel2DArrayPOI poi = new Excel2DArrayPOI(write(new HSSFWorkbook(), "tipos.xls",
				new Object[][] { { "", null, "título" }, null, { 1, null, true }, { 2, "=B5*2", "=1/0" } }));
		// An empty-string cell comes back as "" while a missing cell is null.
		assertArrayEquals(new Object[] { "", null, "título" }, poi.getRow(0));
		assertArrayEquals(new Object[] { "1.0", null, "true" }, poi.getRow(2));
		assertArrayEquals(new Object[] { "2.0", "4.0", "#DIV/0!" }, poi.getRow(3));
		// The rows are read with getRow before any get call, and the count includes the empty line
		// at index 1.
		assertEquals(4, poi.rowCount());
	}
}
