/*
 * Previews PDF bytes in an embedded JPedal viewer. setPDF writes the bytes to a temporary file and
 * checks that ICEpdf can build a page tree from it. Only then is the file opened in the viewer;
 * null input or a file that fails the check clears the viewer.
 */
package com.renratra.module.gestordocumental;

import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.files.FileUtils;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.JPanel;

import org.icepdf.core.pobjects.PageTree;
import org.icepdf.ri.common.SwingController;
import org.jpedal.examples.viewer.Viewer;

public class ImagePDFPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private final JPanel panel = new JPanel();
	private final JPanel pdfPanel;
	private final SwingController pdfController = new SwingController();
	private final Viewer viewer;
	
	static {
		// Static settings, set once when the class loads, so closing a viewer does not exit the
		// JVM and the viewer shows no message dialogs.
		Viewer.exitOnClose = false;
		Viewer.showMessages = false;
	}
	
	public ImagePDFPanel() {
		// Set before the Viewer is constructed so it can pick them up during setup.
		System.setProperty("org.jpedal.suppressViewerPopups", "true");
		System.setProperty("org.jpedal.defaultViewerScaling", "Fit Width");
		pdfPanel = new JPanel();
		viewer = new Viewer(pdfPanel, null);
		viewer.setupViewer();
		setupLayout();
	}
	
	private void setupLayout() {
		panel.setLayout(new BorderLayout());
		panel.add(pdfPanel, BorderLayout.CENTER);
		setLayout(new GridLayout(1, 1));
		add(panel);
	}

	public void clear() {
		viewer.openDefaultFile(null);
	}
	
	public void setPDF(byte[] file, String name) {
		try {
			if (file == null)
				clear();
			else {
				File tempFile = File.createTempFile("preview", ".pdf");
				FileUtils.writeBytesToFile(tempFile, file);
				// The file is kept until the JVM exits because the viewer reads it by path after
				// this method returns.
				tempFile.deleteOnExit();
				if (isValidPDF(tempFile.getPath())) {
					viewer.openDefaultFile(tempFile.getPath());
				} else
					clear();
			}
		} catch (Exception e) {
			ErrorLogger.logExceptionAndShow(e);
		}
	}
	
	private boolean isValidPDF(String fileName) {
		boolean result = false;
		if (fileName != null) {
			File f = new File(fileName);
			if (f.exists() && !f.isDirectory() && f.canRead()) {
				// Validation uses a separate ICEpdf controller; a null page tree counts as an
				// unreadable PDF.
				pdfController.openDocument(fileName);
				PageTree pt = pdfController.getPageTree();
				result = pt != null;
			}
		}
		return result;
	}
}
