package com.renratra.swing.filechooser;

import java.io.File;
import java.util.Arrays;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and the files whose extension is one of the given ones ("pdf" or ".pdf", any case).
 */
public class EvoFileChooserFilter extends FileFilter {

	private final String[] extensions;

	public EvoFileChooserFilter(String... extensions) {
		this.extensions = extensions;
	}

	@Override
	public boolean accept(File file) {
		if (file.isDirectory()) {
			return true;
		}
		String name = file.getName().toLowerCase();
		for (String extension : extensions) {
			String ext = extension.toLowerCase();
			if (name.endsWith(ext.startsWith(".") ? ext : "." + ext)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getDescription() {
		return Arrays.toString(extensions);
	}
}
