package com.renratra.utils.images;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads icons from the classpath, or else from a file path.
 */
public class ImageIconLoader {

	public static ImageIcon loadImageIcon(String path) throws Exception {
		if(path == null) {
			throw new FileNotFoundException("null");
		}
		URL url = ImageIconLoader.class.getClassLoader().getResource(path.startsWith("/") ? path.substring(1) : path);
		if(url == null && new File(path).isFile()) {
			url = new File(path).toURI().toURL();
		}
		if(url == null) {
			throw new FileNotFoundException(path);
		}
		return new ImageIcon(url);
	}

	/**
	 * @return null when the image can't be loaded.
	 */
	public static ImageIcon loadImageIconSilent(String path) {
		try {
			return loadImageIcon(path);
		} catch(Exception e) {
			return null;
		}
	}
}
