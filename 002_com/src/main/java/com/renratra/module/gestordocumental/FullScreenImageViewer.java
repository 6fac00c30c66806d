/*
 * Shows one image large in a maximized, undecorated frame, next to a thumbnail strip for the same
 * category node. Image bytes come from the panel stored by init, which must run before the first
 * getInstance call because the constructor hands that panel to both child panels. getInstance
 * builds the frame once, and on every call it returns the image panel to its unsplit state. setup
 * fills the thumbnails first and then selects an image. selectImage fetches and decodes the bytes
 * and passes the result to the image panel, showing a wait cursor while it works.
 */
package com.renratra.module.gestordocumental;

import com.renratra.swing.frame.EvoFrame;
import com.renratra.utils.db.DBException;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.images.ImageTools;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.swing.tree.DefaultMutableTreeNode;

public class FullScreenImageViewer extends EvoFrame implements ImageBrowser {
	private static final long serialVersionUID = 1L;
	
	private static final String TITLE = "Imagem";
	private static FullScreenImageViewer instance;
	private final ThumbnailsScrollPanel thumbnails;
	private final AdvancedImagePanel imagePanel;
	/**
	 * Static and shared by all callers; the constructor reads it, so it must be set through init
	 * before the first instance is built.
	 */
	private static GestaoDocumentalPanel parent;
	/**
	 * ID of the image now on screen, or null when nothing was loaded.
	 */
	private Integer imageID = null;
	private BufferedImage image = null;
	
	private FullScreenImageViewer() throws Exception {
		setUndecorated(true);
		imagePanel = new AdvancedImagePanel(parent, this, false);
		thumbnails = new ThumbnailsScrollPanel(parent, this, false);
		setupLayout();
		getContentPane().setBackground(Color.WHITE);
		setTitle(TITLE);
	}
	
	/**
	 * Returns this so a caller can chain, for example getInstance().setup(node, id).open().
	 */
	public FullScreenImageViewer setup(DefaultMutableTreeNode categoriaNode, Integer selectedImageID) throws DBException, IOException {
		thumbnails.setNode(categoriaNode, selectedImageID);
		selectImage(selectedImageID);
		return this;
	}
	
	private void setupLayout() {
		TableLayout layout = new TableLayout(new double[]{TableLayout.PREFERRED, TableLayout.FILL}, new double[]{TableLayout.FILL});
		layout.setHGap(5);
		layout.setVGap(5);
		setLayout(layout);
		add(thumbnails, new TableLayoutConstraints(0, 0));
		add(imagePanel, new TableLayoutConstraints(1, 0));
	}
	
	public static void init(GestaoDocumentalPanel parent) {
		FullScreenImageViewer.parent = parent;
	}
	
	/**
	 * Creates the frame lazily on the first call and reuses it after that; without init it throws
	 * instead of building panels with a null parent.
	 */
	public static FullScreenImageViewer getInstance() throws Exception {
		if (instance == null) {
			if (parent == null)
				throw new Exception("ImageLoader not set! Run FullScreenImageViewer.init(ImageLoader) first.");
			instance = new FullScreenImageViewer();
			// ORs in the maximized bits so any other extended-state bits already set are kept.
			instance.setExtendedState(instance.getExtendedState() | Frame.MAXIMIZED_BOTH);
		}
		// Runs on every call, not only at creation, so each opening starts with a single image
		// view.
		if (instance.imagePanel.isSplited())
			instance.imagePanel.toggleSplit();
		return instance;
	}
	
	private void refresh() {
		imagePanel.refresh();
	}
	
	public void open() {
		instance.setVisible(true);
	}
	
	public void close() {
		instance.setVisible(false);
	}
	
	@Override
	public void selectImage(Integer imageID) {
		try {
			if (imageID != this.imageID) {
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				byte[] bytes = parent.getImageDataByID(imageID);
				if (bytes != null) {
					image = ImageTools.loadImage(bytes);
					// The ID is recorded only when decoding produced an image, so a failed decode
					// leaves none recorded and a later selection of that ID tries again.
					this.imageID = (image == null) ? null : imageID;
				} else {
					// No data: nothing is shown, rather than the image selected before.
					image = null;
					this.imageID = null;
				}
				imagePanel.setImage(image);
				refresh();
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
			// On any failure the panel is cleared; the finally block restores the normal cursor on
			// every path.
			imagePanel.setImage(null);
		} finally {
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}
}
