package com.renratra.utils.images;

import com.renratra.utils.error.ErrorLogger;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

public class ImageTools {

	public static BufferedImage loadImage(byte[] data) {
		return loadImage(data, null);
	}

	/**
	 * @param size the size to scale to; null keeps the image's own size.
	 * @return the image, or null when the bytes are not an image.
	 */
	public static BufferedImage loadImage(byte[] data, Dimension size) {
		if(data == null) {
			return null;
		}
		try {
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
			if(image == null || size == null) {
				return image;
			}
			BufferedImage scaled = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = scaled.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(image, 0, 0, size.width, size.height, null);
			g.dispose();
			return scaled;
		} catch(Exception e) {
			ErrorLogger.logException(e);
			return null;
		}
	}
}
