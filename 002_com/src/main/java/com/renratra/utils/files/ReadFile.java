package com.renratra.utils.files;

import java.io.File;

/**
 * Reads a whole file, as FileUtils.getBytesFromFile does.
 */
public class ReadFile {
	public static byte[] readFileToByteArray(File file) throws Exception {
		return FileUtils.getBytesFromFile(file);
	}
}
