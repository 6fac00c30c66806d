package com.renratra.fo.openoffice;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Asks for the OpenDocument file to convert.
 */
public class OpenOffice2FoWindow {

	/**
	 * @return the file's name and its full path, or null when cancelled
	 */
	public String[] chooseFile() {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("Documento OpenOffice a importar");
		chooser.setFileFilter(new FileNameExtensionFilter("Documentos OpenOffice (*.odt)", "odt"));
		if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null) {
			return null;
		}
		File file = chooser.getSelectedFile();
		return new String[] { file.getName(), file.getAbsolutePath() };
	}
}
