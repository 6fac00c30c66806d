package com.renratra.resources;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads resources from the classpath.
 */
public class EvoResourceLoader {

	public static InputStream loadResource(String path) throws IOException {
		InputStream is = EvoResourceLoader.class.getClassLoader().getResourceAsStream(path.startsWith("/") ? path.substring(1) : path);
		if (is == null) {
			throw new FileNotFoundException(path);
		}
		return is;
	}

	public static String loadResourceAsString(String path) throws IOException {
		try (InputStream is = loadResource(path)) {
			return loadStreamAsString(is);
		}
	}

	/**
	 * Reads the stream to its end as UTF-8 text and leaves it open, so it works on each entry of a
	 * ZipInputStream.
	 */
	public static String loadStreamAsString(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ((count = is.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
