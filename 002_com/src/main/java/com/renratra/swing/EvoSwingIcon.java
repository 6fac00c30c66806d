package com.renratra.swing;

import com.renratra.ui.icon.EvoIcon;
import com.renratra.ui.icon.EvoIcon.EvoIconSize;

import javax.swing.Icon;

/**
 * The icons the Swing components show next to their fields.
 */
public enum EvoSwingIcon {
	help("com/renratra/swing/icons/help.png"),
	check("com/renratra/swing/icons/check.png"),
	warning("com/renratra/swing/icons/warning.png");

	private final EvoIcon icon;

	private EvoSwingIcon(String path) {
		icon = new EvoIcon(path);
	}

	public Icon getIcon(EvoIconSize size) {
		return icon.getIcon(size);
	}
}
