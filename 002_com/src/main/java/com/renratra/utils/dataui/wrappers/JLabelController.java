/*
 * Shows a value as a label's text and reads the text back, so a saved value is a String.
 */
package com.renratra.utils.dataui.wrappers;

import com.renratra.utils.dataui.ControllableComponent;

import javax.swing.JLabel;

/**
 * Shows the value as the label's text.
 */
public class JLabelController implements ControllableComponent<Object> {

	private final JLabel label;

	public JLabelController(JLabel label) {
		this.label = label;
	}

	@Override
	public void clear() {
		label.setText("");
	}

	@Override
	public void fill(Object value) {
		// Null shows as empty text, so it saves back as "" rather than null.
		label.setText(value == null ? "" : value.toString());
	}

	@Override
	public Object save() {
		return label.getText();
	}

	@Override
	public void setEnabled(boolean enabled) {
		label.setEnabled(enabled);
	}
}
