/*
 * Unpacks every entry of a zip archive under a directory, recreating the folders the entries name.
 */
package com.renratra.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Zip helpers.
 */
public class EvoZipUtils {

	/**
	 * Extracts every entry of the zip file into dir, keeping the folders.
	 */
	public static void unzip(String zip, String dir) throws IOException {
		// The absolute, normalized root gives entry names the same base whatever the working
		// directory is.
		Path target = new File(dir).toPath().toAbsolutePath().normalize();
		try (InputStream in = new FileInputStream(zip); ZipInputStream zin = new ZipInputStream(in)) {
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				Path out = target.resolve(entry.getName()).normalize();
				if (entry.isDirectory()) {
					Files.createDirectories(out);
				} else {
					// An archive may list a file without its folder entries, so each file creates
					// its own parent folders first.
					Files.createDirectories(out.getParent());
					// This overwrites files already there, and it reads the stream only to the end
					// of the current entry.
					Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
}
