package com.renratra.utils.print;

import com.renratra.swing.SwingTestSupport;

import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JDialog;

/**
 * The CUPS-PDF default printer that .ci/run sets up: it writes each job as a PDF into ~/PDF.
 */
public class VirtualPrinter {

	static final File DIR = new File(System.getProperty("user.home"), "PDF");

	private final Set<String> before = new HashSet<>();

	public VirtualPrinter() {
		String[] names = DIR.list();
		if (names != null) {
			before.addAll(Arrays.asList(names));
		}
	}

	/** Presses Print in the print dialog, as a person would. */
	public static void pressPrint() throws Exception {
		Window dialog = SwingTestSupport.waitForWindow(w -> w instanceof JDialog && SwingTestSupport.button((JDialog) w, "Print") != null);
		SwingTestSupport.clickLater((JDialog) dialog, "Print");
	}

	/** Waits for the next PDF the printer writes and gives its text, laid out as on the page. */
	public String waitForPdfText(String... opts) throws Exception {
		for (int i = 0; i < 120; i++) {
			String[] names = DIR.list();
			for (String n : names == null ? new String[0] : names) {
				if (!before.contains(n) && n.endsWith(".pdf")) {
					File pdf = new File(DIR, n);
					String[] cmd = new String[opts.length + 3];
					cmd[0] = "pdftotext";
					System.arraycopy(opts, 0, cmd, 1, opts.length);
					cmd[opts.length + 1] = pdf.getPath();
					cmd[opts.length + 2] = "-";
					Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
					String text = new String(p.getInputStream().readAllBytes());
					if (p.waitFor() == 0 && !text.isBlank()) {
						before.add(n);
						return text;
					}
				}
			}
			Thread.sleep(500);
		}
		throw new AssertionError("no PDF came out of the virtual printer in " + DIR);
	}
}
