/*
 * A radio button, with the plain toggle button's fill and save.
 */
package com.renratra.utils.dataui.wrappers;

import javax.swing.JRadioButton;

public class JRadioButtonController extends JToggleButtonFillerSaver {

	public JRadioButtonController(JRadioButton button) {
		super(button);
	}
}
