/*
 * Opens an OpenDocument file as a zip, parses its content.xml with JDOM and returns the tree with
 * its path.
 */
package com.renratra.fo.openoffice;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Reads the content.xml of an OpenDocument (.odt) file.
 */
public class OpenOfficeFileReader {

	public static OpenOfficeFile read(String path) throws IOException, JDOMException {
		ZipFile zip = new ZipFile(path);
		try {
			ZipEntry entry = zip.getEntry("content.xml");
			if (entry == null) {
				throw new FileNotFoundException(path + " não tem content.xml");
			}
			return new OpenOfficeFile(path, new SAXBuilder().build(zip.getInputStream(entry)));
		} finally {
			// Parsing finishes before this finally block closes the archive, so the returned tree
			// does not need the archive open.
			zip.close();
		}
	}
}
