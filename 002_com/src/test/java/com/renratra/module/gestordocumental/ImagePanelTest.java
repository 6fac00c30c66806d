/*
 * Checks ImagePanel's preferred size: the image's own size when it has no parent, the viewport
 * size when fitted, a larger size at a higher zoom step, and zero after clear.
 */
package com.renratra.module.gestordocumental;

import static com.renratra.swing.SwingTestSupport.screenshot;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** ImagePanel fits a large image to its viewport, zooms, and clears. */
class ImagePanelTest {

	@Test
	void fitsZoomsAndClears() throws Exception {
		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.ORANGE);
		g.fillOval(100, 100, 600, 400);
		g.dispose();
		// AtomicReference lets the event-thread lambdas hand the frame back to the test thread.
		AtomicReference<JFrame> frame = new AtomicReference<>();
		ImagePanel panel = new ImagePanel();
		SwingUtilities.invokeAndWait(() -> {
			// before it has a parent, the image's own size is the area
			ImagePanel loose = new ImagePanel();
			loose.setImage(image, 4);
			assertEquals(new Dimension(800, 600), loose.getPreferredSize());
		});
		SwingUtilities.invokeAndWait(() -> {
			JScrollPane scroll = new JScrollPane(panel);
			// A 400 by 300 viewport against the 800 by 600 image means the fitted size is exactly
			// half in each direction.
			scroll.getViewport().setPreferredSize(new Dimension(400, 300));
			frame.set(new JFrame("ImagePanel"));
			frame.get().add(scroll);
			frame.get().pack();
			frame.get().setVisible(true);
		});
		SwingUtilities.invokeAndWait(() -> {
			panel.setImage(image, 4);
			panel.setDetails("Raio-X 2013");
			panel.setText("legenda");
			assertEquals(new Dimension(400, 300), panel.getPreferredSize());
		});
		screenshot(frame.get(), "i14-imagepanel");
		SwingUtilities.invokeAndWait(() -> {
			panel.setImage(image, 6);
			// With 6 the 800 by 600 image is sized to 600 by 450, three quarters in each direction
			// and larger than the 400 by 300 viewport.
			assertEquals(new Dimension(600, 450), panel.getPreferredSize());
			panel.clear();
			assertEquals(new Dimension(0, 0), panel.getPreferredSize());
			frame.get().dispose();
		});
	}
}
