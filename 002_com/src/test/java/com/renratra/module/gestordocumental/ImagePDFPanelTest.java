/*
 * Builds a one-page PDF with Apache FOP, shows it in an ImagePDFPanel inside a frame and waits for
 * the embedded PdfDecoder to open it. It then feeds bytes that are no PDF, answers the modal
 * dialog that appears, and waits for that dialog to close.
 */
package com.renratra.module.gestordocumental;

import static com.renratra.swing.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.apache.fop.apps.MimeConstants;
import org.jpedal.PdfDecoder;
import org.junit.jupiter.api.Test;

/** ImagePDFPanel shows a PDF made here; bytes that are no PDF bring ICEpdf's message. */
class ImagePDFPanelTest {

	@Test
	void showsAPdf() throws Exception {
		byte[] pdf = pdf("Relatório de exame");
		ImagePDFPanel panel = new ImagePDFPanel();
		JFrame frame = new JFrame("ImagePDFPanel");
		SwingUtilities.invokeAndWait(() -> {
			frame.add(panel);
			frame.setSize(700, 600);
			frame.setVisible(true);
		});
		SwingUtilities.invokeAndWait(() -> panel.setPDF(pdf, "exame.pdf"));
		// Loading is asynchronous, so the test polls for a decoder that reports itself open.
		PdfDecoder decoder = waitFor(() -> find(panel, PdfDecoder.class, PdfDecoder::isOpen));
		assertEquals(1, decoder.getPageCount());
		screenshot(frame, "i14-pdf");
		// ICEpdf tells the user, in a modal message, that the bytes are no PDF.
		SwingUtilities.invokeLater(() -> panel.setPDF("não é um PDF".getBytes(), "x.pdf"));
		Window message = waitForWindow(w -> w instanceof JDialog && w != frame);
		clickLater(message, "OK");
		// Polls until the dialog has gone, so the screenshot shows the panel afterwards.
		waitFor(() -> message.isShowing() ? null : true);
		screenshot(frame, "i14-pdf-cleared");
		SwingUtilities.invokeAndWait(frame::dispose);
	}

	private static byte[] pdf(String text) throws Exception {
		// XSL-FO for one A4 page with a single 24pt block; the text is put in unescaped, so it
		// must hold no XML markup.
		String fo = "<fo:root xmlns:fo='http://www.w3.org/1999/XSL/Format'><fo:layout-master-set>"
				+ "<fo:simple-page-master master-name='A4' page-width='21cm' page-height='29.7cm' margin='2cm'><fo:region-body/></fo:simple-page-master>"
				+ "</fo:layout-master-set><fo:page-sequence master-reference='A4'><fo:flow flow-name='xsl-region-body'>"
				+ "<fo:block font-size='24pt'>" + text + "</fo:block></fo:flow></fo:page-sequence></fo:root>";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The base URI is the working directory; FOP writes the PDF into out as it receives SAX
		// events.
		Fop fop = FopFactory.newInstance(new File(".").toURI()).newFop(MimeConstants.MIME_PDF, out);
		// An identity transform turns the FO string into SAX events for FOP's handler.
		TransformerFactory.newInstance().newTransformer().transform(new StreamSource(new StringReader(fo)), new SAXResult(fop.getDefaultHandler()));
		return out.toByteArray();
	}
}
