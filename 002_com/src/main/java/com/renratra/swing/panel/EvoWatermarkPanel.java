/*
 * Each panel loads the watermark image once, when it is built. After the normal background is
 * painted, the image is drawn over it at 10% opacity, with its bottom-right corner on the panel's
 * bottom-right corner. If the load gives null, the drawing is skipped.
 */
package com.renratra.swing.panel;

import com.renratra.utils.image.EvoImageLoader;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * A panel with the logo drawn faintly in its lower right corner.
 */
public class EvoWatermarkPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private static final String WATERMARK = "com/renratra/swing/images/renratra_logo_watermark.png";

	private final Image watermark = EvoImageLoader.loadImage(WATERMARK);

	public EvoWatermarkPanel() {
		super();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if(watermark != null) {
			// Drawing on a copy keeps the alpha composite from reaching later painting that uses
			// g. The copy is disposed afterwards.
			Graphics2D g2d = (Graphics2D) g.create();
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.1F));
			// Example: a 400x300 panel and a 100x50 image put the image's top-left corner at (300,
			// 250).
			g2d.drawImage(watermark, getWidth() - watermark.getWidth(null), getHeight() - watermark.getHeight(null), null);
			g2d.dispose();
		}
	}
}
