/*
 * Reads a checkbox's state as a Boolean or as a "y"/"n" string.
 */
package com.renratra.utils.dataui.wrappers;

import javax.swing.JCheckBox;

/**
 * Saves a Boolean with useBooleans, else "y" or "n".
 */
public class JCheckBoxController extends JToggleButtonFillerSaver {

	private final boolean useBooleans;

	public JCheckBoxController(JCheckBox box) {
		this(box, false);
	}

	public JCheckBoxController(JCheckBox box, boolean useBooleans) {
		super(box);
		this.useBooleans = useBooleans;
	}

	@Override
	public Object save() {
		// A selected box saves Boolean.TRUE with useBooleans and "y" without it.
		return useBooleans ? button.isSelected() : button.isSelected() ? "y" : "n";
	}
}
