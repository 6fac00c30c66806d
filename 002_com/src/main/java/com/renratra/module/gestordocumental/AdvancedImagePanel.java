package com.renratra.module.gestordocumental;

import com.renratra.swing.panel.EvoPanel;

import java.awt.GridLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;

import javax.swing.JScrollPane;

/**
 * Shows the selected image fitted to the width of its scroll pane. Split, a second pane on the
 * left keeps the image that was shown when the split was turned on, to compare it with the ones
 * selected after. The parent and browser are the viewer's; this panel only shows what it is given.
 */
public class AdvancedImagePanel extends EvoPanel {
	private static final long serialVersionUID = 1L;

	private final ImagePanel imagePanel = new ImagePanel();
	private final ImagePanel comparedPanel = new ImagePanel();
	private final JScrollPane imageScroll = new JScrollPane(imagePanel);
	private final JScrollPane comparedScroll = new JScrollPane(comparedPanel);
	private BufferedImage image = null;
	private BufferedImage compared = null;
	private boolean splited = false;

	public AdvancedImagePanel(GestaoDocumentalPanel parent, ImageBrowser browser, boolean splited) {
		super(new GridLayout(1, 0, 5, 5));
		setOpaque(false);
		add(imageScroll);
		// Fitting needs the pane's size, so the images are fitted again whenever it changes.
		ComponentAdapter resized = new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				refresh();
			}
		};
		imageScroll.getViewport().addComponentListener(resized);
		comparedScroll.getViewport().addComponentListener(resized);
		if (splited)
			toggleSplit();
	}

	public boolean isSplited() {
		return splited;
	}

	public void toggleSplit() {
		splited = !splited;
		compared = image;
		removeAll();
		if (splited)
			add(comparedScroll);
		add(imageScroll);
		revalidate();
		refresh();
	}

	/**
	 * Shown on the next refresh.
	 */
	public void setImage(BufferedImage image) {
		this.image = image;
	}

	public void refresh() {
		fit(imagePanel, image);
		if (splited)
			fit(comparedPanel, compared);
		repaint();
	}

	private void fit(ImagePanel panel, BufferedImage img) {
		// Before the pane is laid out it has no width to fit to; its first resize fits it.
		if (panel.getParent().getWidth() > 0)
			panel.setImage(img, 4);
	}
}
