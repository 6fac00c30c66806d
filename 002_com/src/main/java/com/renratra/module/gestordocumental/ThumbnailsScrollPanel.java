package com.renratra.module.gestordocumental;

import com.renratra.utils.data.IDObject;
import com.renratra.utils.db.DBException;

import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A scrollable column (or row, when horizontal) of thumbnails of the files under one category
 * node; clicking one selects its image in the browser.
 */
public class ThumbnailsScrollPanel extends JScrollPane {
	private static final long serialVersionUID = 1L;
	private static final int THUMBNAIL_SIZE = 96;

	private final GestaoDocumentalPanel parent;
	private final ImageBrowser browser;
	private final JPanel thumbnails;

	public ThumbnailsScrollPanel(GestaoDocumentalPanel parent, ImageBrowser browser, boolean horizontal) {
		this.parent = parent;
		this.browser = browser;
		thumbnails = new JPanel(horizontal ? new GridLayout(1, 0, 5, 5) : new GridLayout(0, 1, 5, 5));
		setViewportView(thumbnails);
	}

	/**
	 * One thumbnail per child whose user object is an IDObject (e.g. a Ficheiro), in the node's
	 * order; the one with selectedID starts selected. A file that is no image shows only its name.
	 */
	public void setNode(DefaultMutableTreeNode categoriaNode, Integer selectedID) throws DBException, IOException {
		thumbnails.removeAll();
		ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < categoriaNode.getChildCount(); i++) {
			Object file = ((DefaultMutableTreeNode) categoriaNode.getChildAt(i)).getUserObject();
			if (file instanceof IDObject) {
				final Integer id = ((IDObject) file).getID();
				byte[] data = parent.getImageDataByID(id);
				BufferedImage image = (data == null) ? null : ImageIO.read(new ByteArrayInputStream(data));
				JToggleButton thumbnail = new JToggleButton(file.toString(), (image == null) ? null : new ImageIcon(scale(image)));
				thumbnail.setVerticalTextPosition(SwingConstants.BOTTOM);
				thumbnail.setHorizontalTextPosition(SwingConstants.CENTER);
				thumbnail.setSelected(id.equals(selectedID));
				thumbnail.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						browser.selectImage(id);
					}
				});
				group.add(thumbnail);
				thumbnails.add(thumbnail);
			}
		}
		revalidate();
		repaint();
	}

	/**
	 * Fits the image in a THUMBNAIL_SIZE square, keeping its proportions.
	 */
	private Image scale(BufferedImage image) {
		double factor = (double) THUMBNAIL_SIZE / Math.max(image.getWidth(), image.getHeight());
		int width = Math.max(1, (int) (image.getWidth() * factor));
		int height = Math.max(1, (int) (image.getHeight() * factor));
		return image.getScaledInstance(width, height, Image.SCALE_SMOOTH);
	}
}
