/*
 * Covers two routes through the FOP code. Main reads a config file and an FO file from fixed paths
 * under /home/user and prints them on the VirtualPrinter, and the test checks the text in the
 * captured PDF. FOPCreator applies an XSLT to a JDOM Element that belongs to no Document, and the
 * test checks the FO it writes.
 */
package com.renratra.utils.fop;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renratra.utils.print.VirtualPrinter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.jdom.Element;
import org.junit.jupiter.api.Test;

class FOPPrintTest {

	/**
	 * A single A4 page with one 14 pt block; the %s is filled with the text to print.
	 */
	static final String FO = "<fo:root xmlns:fo=\"http://www.w3.org/1999/XSL/Format\"><fo:layout-master-set>"
			+ "<fo:simple-page-master master-name=\"A4\" page-height=\"29.7cm\" page-width=\"21cm\" margin=\"2cm\"><fo:region-body/></fo:simple-page-master>"
			+ "</fo:layout-master-set><fo:page-sequence master-reference=\"A4\"><fo:flow flow-name=\"xsl-region-body\">"
			+ "<fo:block font-size=\"14pt\">%s</fo:block></fo:flow></fo:page-sequence></fo:root>";

	/** Fop.Main reads the config and the FO at its paths and prints; Print is pressed in the dialog. */
	@Test
	void mainPrintsTheFoFileOnTheVirtualPrinter() throws Exception {
		// Main takes both files from this folder, so they are written there before it starts.
		File home = new File("/home/user");
		home.mkdirs();
		Files.writeString(new File(home, "fopConf.xml").toPath(), "<fop version=\"1.0\"><strict-validation>false</strict-validation><renderers/></fop>");
		Files.writeString(new File(home, "test.fo").toPath(), String.format(FO, "Relatório impresso pelo FOP"));
		VirtualPrinter printer = new VirtualPrinter();

		// Main blocks on the print dialog, so it runs on its own thread while pressPrint answers
		// the dialog.
		Thread main = new Thread(() -> Main.main(new String[0]));
		main.start();
		VirtualPrinter.pressPrint();
		main.join(60000);

		// Java2D spaces the glyphs, so the text is compared without blanks
		assertTrue(printer.waitForPdfText().replaceAll("\\s", "").contains("RelatórioimpressopeloFOP"));
	}

	/** An XML record and an XSLT become XSL-FO, from an Element without a Document too. */
	@Test
	void createsFoFromXmlAndXslt() throws Exception {
		String xslt = "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" xmlns:fo=\"http://www.w3.org/1999/XSL/Format\">"
				+ "<xsl:template match=\"FICHA\"><fo:block><xsl:value-of select=\"NOME\"/></fo:block></xsl:template></xsl:stylesheet>";
		// The "&" must come out escaped as "&amp;" in the FO.
		Element ficha = new Element("FICHA").addContent(new Element("NOME").setText("Ana & Rui"));
		ByteArrayOutputStream fo = new ByteArrayOutputStream();

		FOPCreator.getFOPCreator().createFOfromXML(ficha, new java.io.ByteArrayInputStream(xslt.getBytes("UTF-8")), fo);

		// The fo prefix is declared on the block itself, because the template emits it outside any
		// fo:root.
		assertTrue(fo.toString("UTF-8").contains("<fo:block xmlns:fo=\"http://www.w3.org/1999/XSL/Format\">Ana &amp; Rui</fo:block>"), fo.toString());
	}
}
