/*
 * Writes two .xls workbooks with XLSExporter and reads them back with Apache POI's HSSF classes.
 * exportAndSave writes ColumnizedObject rows, with title lines, header names and a column order,
 * straight to a path. export builds a workbook from an Object2DArray, and saveWorkbook then asks
 * for the path through a JFileChooser, which the test finds and approves. In both files the data
 * sits in a sheet named "Dados": the titles at the top, one blank row, then the header and the
 * data.
 */
package com.renratra.xls;

import static com.renratra.swing.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renratra.utils.arrays.Object2DArray;
import com.renratra.utils.tables.ColumnizedObject;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XLSExporterTest {

	/**
	 * A row stub whose getValue returns the value stored at the given column, cast to the type the
	 * caller expects.
	 */
	static class Pessoa implements ColumnizedObject {
		final Object[] values;

		Pessoa(Object... values) {
			this.values = values;
		}

		@SuppressWarnings("unchecked")
		public <T> T getValue(int col) {
			return (T) values[col];
		}
	}

	/** Rows with titles, a translator and borders to a named file; a Virtual2DArray with a title to a file picked in the dialog. */
	@Test
	void exportsRowsAndAnArrayWithTitlesToXlsFiles(@TempDir Path dir) throws Exception {
		File rowsFile = dir.resolve("pessoas.xls").toFile();
		List<Pessoa> rows = Arrays.asList(new Pessoa(30, "<html>Ana<br>Silva</html>"), new Pessoa(41, "Rui"));
		// The order {1, 0} puts the object's column 1 in the first sheet column. The name, stored
		// second, therefore lands under Nome, and the age under Idade.
		assertTrue(XLSExporter.getInstance().exportAndSave(null, Arrays.asList("Relatório", "Maio 2013"), new String[] { "Nome", "Idade" },
				new Integer[] { 1, 0 }, rows, true, rowsFile.getPath()));

		try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(rowsFile))) {
			HSSFSheet sheet = book.getSheet("Dados");
			assertEquals("Relatório", sheet.getRow(0).getCell(0).getStringCellValue());
			assertEquals("Maio 2013", sheet.getRow(1).getCell(0).getStringCellValue());
			// The first merged region spans the first title row across both data columns, A1:B1.
			assertEquals("A1:B1", sheet.getMergedRegion(0).formatAsString());
			// Two titles fill rows 0 and 1, so row 2 stays empty and the header starts at row 3.
			assertNull(sheet.getRow(2));
			assertEquals("Nome", sheet.getRow(3).getCell(0).getStringCellValue());
			// The header cell's font is bold.
			assertTrue(book.getFontAt(sheet.getRow(3).getCell(0).getCellStyle().getFontIndex()).getBold());
			// The HTML tags are removed and <br> becomes a newline, so "<html>Ana<br>Silva</html>"
			// reads "Ana\nSilva".
			assertEquals("Ana\nSilva", sheet.getRow(4).getCell(0).getStringCellValue());
			// An Integer value becomes a numeric cell, so 41 reads back as 41.0.
			assertEquals(CellType.NUMERIC, sheet.getRow(4).getCell(1).getCellTypeEnum());
			assertEquals(41.0, sheet.getRow(5).getCell(1).getNumericCellValue());
			// the outer border is the header's double line, the rows keep their thin one
			assertEquals(6, sheet.getRow(5).getCell(0).getCellStyle().getBorderBottom());
			assertEquals(6, sheet.getRow(3).getCell(1).getCellStyle().getBorderTop());
		}

		File arrayFile = dir.resolve("tabela.xls").toFile();
		HSSFWorkbook array = XLSExporter.getInstance().export(Arrays.asList("Tabela"), new String[] { "Código", "Valor" },
				new Object2DArray(new Object[][] { { "A", 1.5 }, { "B", null } }));
		// saveWorkbook runs in a future so this thread can find the chooser it opens and approve a
		// file. The future then yields true.
		CompletableFuture<Boolean> saved = CompletableFuture.supplyAsync(() -> XLSExporter.getInstance().saveWorkbook(null, array));
		// The chooser is in a window of its own, so every showing window is searched until one
		// contains it.
		JFileChooser chooser = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				JFileChooser c = w.isShowing() ? find(w, JFileChooser.class, x -> true) : null;
				if (c != null)
					return c;
			}
			return null;
		});
		screenshot(SwingUtilities.getWindowAncestor(chooser), "i16-xls-chooser");
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(arrayFile);
			chooser.approveSelection();
		});
		assertTrue(saved.get(20, TimeUnit.SECONDS));
		try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(arrayFile))) {
			HSSFSheet sheet = book.getSheet("Dados");
			assertEquals("Tabela", sheet.getRow(0).getCell(0).getStringCellValue());
			// With only one title the header moves up to row 2, after one blank row.
			assertEquals("Código", sheet.getRow(2).getCell(0).getStringCellValue());
			// The Double 1.5 stays numeric.
			assertEquals(1.5, sheet.getRow(3).getCell(1).getNumericCellValue());
			// The null value in row B reads back as an empty string.
			assertEquals("", sheet.getRow(4).getCell(1).getStringCellValue());
		}
	}
}
