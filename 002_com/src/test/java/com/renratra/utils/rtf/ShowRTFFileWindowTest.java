/*
 * Opens ShowRTFFileWindow on a small RTF string and waits until its text pane holds the decoded
 * text. It then prints through the print dialog into a VirtualPrinter, checks the PDF's text, and
 * closes the window with Fechar.
 */
package com.renratra.utils.rtf;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renratra.swing.SwingTestSupport;
import com.renratra.utils.print.VirtualPrinter;

import java.awt.Window;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.junit.jupiter.api.Test;

class ShowRTFFileWindowTest {

	/** The window shows the RTF's text; Imprimir prints it on the chosen printer; Fechar closes it. */
	@Test
	void showsAndPrintsTheRtf() throws Exception {
		String rtf = "{\\rtf1\\ansi{\\fonttbl\\f0\\fswiss Helvetica;}\\f0\\fs28 {\\b Receita} para o doente\\par Tomar 2 vezes ao dia\\par}";
		// The window is built on the event thread; the constructor's result is not kept, so the
		// window is found afterwards by its type.
		SwingUtilities.invokeLater(() -> {
			try {
				new ShowRTFFileWindow(null, rtf);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		ShowRTFFileWindow window = (ShowRTFFileWindow) SwingTestSupport.waitForWindow(w -> w instanceof ShowRTFFileWindow);
		String shown = SwingTestSupport.waitFor(() -> {
			Document doc = SwingTestSupport.find(window, JTextPane.class, t -> true).getDocument();
			try {
				return doc.getText(0, doc.getLength());
			} catch (BadLocationException e) {
				throw new RuntimeException(e);
			}
		});
		assertTrue(shown.contains("Receita para o doente\nTomar 2 vezes ao dia"), shown);
		SwingTestSupport.screenshot(window, "i15-rtf");
		// Created before Imprimir is pressed so it records the PDFs already in the folder and
		// waits only for the new one.
		VirtualPrinter printer = new VirtualPrinter();

		SwingTestSupport.clickLater(window, "Imprimir");
		VirtualPrinter.pressPrint();
		String printed = printer.waitForPdfText();
		SwingTestSupport.clickLater(window, "Fechar");

		// Whitespace is removed before the check, so line breaks and spacing in the extracted PDF
		// text do not matter.
		assertTrue(printed.replaceAll("\\s", "").contains("Receitaparaodoente"), printed);
		// Fechar is clicked later on the event thread, so the test waits half a second before
		// checking that the window is hidden.
		Thread.sleep(500);
		assertFalse(window.isShowing());
	}
}
