package com.renratra.ui.icon;

import com.renratra.utils.images.ImageIconLoader;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * An image that can be handed out in several sizes. A missing image gives null icons.
 */
public class EvoIcon {

	public enum EvoIconSize {
		SMALL(16), MEDIUM(24), LARGE(32);

		private final int pixels;

		private EvoIconSize(int pixels) {
			this.pixels = pixels;
		}
	}

	private final ImageIcon icon;
	private String name;

	public EvoIcon(String path) {
		this(path == null ? null : ImageIconLoader.loadImageIconSilent(path));
	}

	public EvoIcon(ImageIcon icon) {
		this.icon = icon;
	}

	/**
	 * @return the image at the size it was loaded.
	 */
	public ImageIcon getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ImageIcon getIcon(EvoIconSize size) {
		if(icon == null || icon.getIconWidth() <= 0) {
			return null;
		}
		int pixels = size.pixels;
		if(icon.getIconWidth() == pixels && icon.getIconHeight() == pixels) {
			return icon;
		}
		return new ImageIcon(icon.getImage().getScaledInstance(pixels, pixels, Image.SCALE_SMOOTH));
	}
}
