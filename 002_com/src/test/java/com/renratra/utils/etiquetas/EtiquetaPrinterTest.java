/*
 * Prints address labels through EtiquetaPrinter onto the VirtualPrinter and reads the resulting
 * PDF's word boxes to check where each name landed. One test picks a starting cell in the chooser
 * dialog and presses Print. The other fills a whole 2×8 sheet without a chooser. assertWordAt
 * turns a word's xMin and yMin into a column and a row, based on a 300 pt column split and 106 pt
 * rows.
 */
package com.renratra.utils.etiquetas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renratra.swing.SwingTestSupport;
import com.renratra.utils.print.VirtualPrinter;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class EtiquetaPrinterTest {

	/** The user picks cell 8 (row 3, right column) and three labels print from there on the 2×8 sheet. */
	@Test
	void printsTheLabelsFromTheChosenCell() throws Exception {
		// Each label is a two-row table of one cell each: a name and a street.
		List<Object[][]> labels = List.of(
				new Object[][] {{"Ana Silva"}, {"Rua A, 1"}},
				new Object[][] {{"Rui Costa"}, {"Rua B, 2"}},
				new Object[][] {{"Eva Sousa"}, {"Rua C, 3"}});
		VirtualPrinter printer = new VirtualPrinter();

		// The print call blocks on the chooser and print dialogs, so it runs on its own thread
		// while the test answers the dialogs.
		Thread print = new Thread(() -> new EtiquetaPrinter(EtiquetaPrinter.DEFAULT_ETIQUETA).print(labels, true, -1, -1));
		print.start();
		Window chooser = SwingTestSupport.waitForWindow(w -> w instanceof EtiquetaChooserDialog);
		SwingTestSupport.screenshot(chooser, "i15-etiquetas");
		// The cells are numbered from 1, left to right and then down, so cell 8 is the right
		// column of row index 3.
		SwingTestSupport.clickLater((EtiquetaChooserDialog) chooser, "8");
		VirtualPrinter.pressPrint();
		print.join(60000);

		String words = printer.waitForPdfText("-bbox");
		// A4-wide sheet of 601 x 851 pt: 2 columns from x = 300, 8 rows of 106 pt
		assertWordAt(words, "Ana", true, 3);
		// Printing continues row by row: the second label goes to the left of row 4, cell 9, and
		// the third to the right of row 4, cell 10.
		assertWordAt(words, "Rui", false, 4);
		assertWordAt(words, "Eva", true, 4);
	}

	/** A full 2×8 sheet prints on one page, its last row on the last labels. */
	@Test
	void aFullSheetFitsOnOnePage() throws Exception {
		List<Object[][]> labels = new ArrayList<>();
		for (int n = 1; n <= 16; n++) {
			labels.add(new Object[][] {{n == 1 ? "Ana" : n == 16 ? "Rui" : "Eva"}});
		}
		VirtualPrinter printer = new VirtualPrinter();
		// No chooser this time; printing starts at the first cell and returns once the job is
		// done.
		new EtiquetaPrinter(EtiquetaPrinter.DEFAULT_ETIQUETA).print(labels, false, 0, 0);

		String words = printer.waitForPdfText("-bbox");
		// Pages are counted by the "<page " tags in the bbox output.
		assertEquals(1, words.split("<page ", -1).length - 1, words);
		assertWordAt(words, "Ana", false, 0);
		assertWordAt(words, "Rui", true, 7);
	}

	private static void assertWordAt(String bbox, String word, boolean right, int row) {
		// Captures the xMin and yMin of the first box whose text is exactly the word; for example,
		// row 3 expects y strictly between 318 and 424.
		Matcher m = Pattern.compile("xMin=\"([\\d.]+)\" yMin=\"([\\d.]+)\"[^>]*>" + word + "<").matcher(bbox);
		assertTrue(m.find(), word + " not printed:\n" + bbox);
		double x = Double.parseDouble(m.group(1));
		double y = Double.parseDouble(m.group(2));
		assertTrue(right == x > 300 && y > row * 106 && y < (row + 1) * 106, word + " at " + x + "," + y);
	}
}
