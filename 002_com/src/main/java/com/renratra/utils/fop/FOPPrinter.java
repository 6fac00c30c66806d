package com.renratra.utils.fop;

import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.FOPException;
import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopConfParser;
import org.apache.fop.apps.FopFactory;
import org.apache.fop.apps.FopFactoryBuilder;
import org.apache.fop.apps.MimeConstants;
import org.apache.fop.render.print.PrintRenderer;
import org.xml.sax.SAXException;

/**
 * Singleton that lays out XSL-FO with FOP and sends the pages to a printer.
 */
public class FOPPrinter {

	private static final Object LOCK = new Object();
	private static FOPPrinter fopPrinter;

	// Without a user configuration FO is checked leniently: the label sheet leaves its unused cells empty.
	private static FopFactory fopFactory = new FopFactoryBuilder(new File(".").toURI()).setStrictFOValidation(false).build();

	private FOPPrinter() {
	}

	public static FOPPrinter getFOPPrinter() {
		synchronized (LOCK) {
			if (fopPrinter == null) {
				fopPrinter = new FOPPrinter();
			}
		}
		return fopPrinter;
	}

	/**
	 * Replaces the shared FOP factory by one built from a FOP configuration file (fonts,
	 * resolution, base URI).
	 */
	public static void setUserConfig(File userConfig) throws SAXException, IOException {
		fopFactory = new FopConfParser(userConfig).getFopFactoryBuilder().build();
	}

	static FopFactory getFopFactory() {
		return fopFactory;
	}

	/**
	 * Prints the FO. With askPrinter the print dialog comes first, and cancelling it prints
	 * nothing; otherwise the default printer is used. With closeStream fo is closed at the end.
	 */
	public void printFO(InputStream fo, boolean askPrinter, boolean closeStream) throws FOPException, TransformerException, IOException {
		try {
			PrinterJob job = PrinterJob.getPrinterJob();
			if (askPrinter && !job.printDialog()) {
				return;
			}
			FOUserAgent userAgent = fopFactory.newFOUserAgent();
			userAgent.getRendererOptions().put(PrintRenderer.PRINTER_JOB, job);
			Fop fop = fopFactory.newFop(MimeConstants.MIME_FOP_PRINT, userAgent);
			TransformerFactory.newInstance().newTransformer().transform(new StreamSource(fo), new SAXResult(fop.getDefaultHandler()));
		} finally {
			if (closeStream) {
				fo.close();
			}
		}
	}
}
