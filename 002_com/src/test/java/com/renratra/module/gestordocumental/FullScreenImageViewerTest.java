/*
 * Drives FullScreenImageViewer against an anonymous panel that serves three generated PNGs by id
 * and records each id it is asked for. The test opens the viewer on a category tree whose children
 * wrap Ficheiro ids 1 to 3, checks which images were read, clicks the third thumbnail, then
 * selects an id with no data and expects an empty image panel.
 */
package com.renratra.module.gestordocumental;

import static com.renratra.swing.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

/** The full-screen viewer shows a category's thumbnails and the image picked among them. */
class FullScreenImageViewerTest {

	@Test
	void showsTheSelectedImageOfACategory() throws Exception {
		Map<Integer, byte[]> images = new HashMap<>();
		DefaultMutableTreeNode categoria = new DefaultMutableTreeNode("Exames");
		Color[] colors = {Color.RED, Color.GREEN, Color.BLUE};
		// Widths grow with the id, 500, 600 and 700 pixels, so each image differs in size as well
		// as colour.
		for(int id = 1; id <= 3; id++) {
			images.put(id, png(colors[id - 1], 400 + 100 * id, 300));
			categoria.add(new DefaultMutableTreeNode(new Ficheiro(id, "exame" + id + ".png", null, null, null)));
		}
		// Copy-on-write because the provider is called from the viewer's code while the test
		// thread reads the list.
		List<Integer> read = new CopyOnWriteArrayList<>();
		FullScreenImageViewer.init(new GestaoDocumentalPanel() {
			private static final long serialVersionUID = 1L;

			@Override
			public byte[] getImageDataByID(Integer id) {
				read.add(id);
				return images.get(id);
			}
		});
		FullScreenImageViewer viewer = FullScreenImageViewer.getInstance();
		SwingUtilities.invokeAndWait(() -> {
			try {
				// Xvfb has no window manager to maximize the frame, so the test gives it the screen.
				viewer.setBounds(viewer.getGraphicsConfiguration().getBounds());
				viewer.setup(categoria, 2).open();
			} catch(Exception e) {
				throw new RuntimeException(e);
			}
		});
		// Setup with 2 reads ids 1 to 3 once each, then id 2 again for the image shown.
		assertEquals(List.of(1, 2, 3, 2), read);
		waitForWindow(w -> w == viewer);
		AbstractButton third = waitFor(() -> button(viewer, "exame3.png"));
		clickLater(viewer, "exame3.png");
		// Waits until the click has both selected the button and fetched a fifth image, which must
		// be id 3.
		waitFor(() -> third.isSelected() && read.size() == 5 ? true : null);
		assertEquals(3, read.get(4));
		screenshot(viewer, "i14-fullscreen");
		// an image without data shows nothing, not the one before
		ImagePanel shown = find(viewer, ImagePanel.class, p -> p.isShowing());
		assertNotEquals(0, shown.getPreferredSize().width);
		// Id 4 has no entry in the map, so getImageDataByID returns null for it.
		SwingUtilities.invokeAndWait(() -> viewer.selectImage(4));
		assertEquals(0, shown.getPreferredSize().width);
		SwingUtilities.invokeAndWait(viewer::close);
	}

	private static byte[] png(Color color, int width, int height) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(20, 20, width - 40, height - 40);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
