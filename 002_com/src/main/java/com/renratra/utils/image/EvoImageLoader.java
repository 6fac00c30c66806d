package com.renratra.utils.image;

import com.renratra.utils.images.ImageIconLoader;

import java.awt.Image;

import javax.swing.ImageIcon;

public class EvoImageLoader {

	/**
	 * @return the image at the classpath or file path, or null when there is none.
	 */
	public static Image loadImage(String path) {
		ImageIcon icon = ImageIconLoader.loadImageIconSilent(path);
		return icon == null ? null : icon.getImage();
	}
}
