/*
 * Lets a button be enabled and disabled along with the other fields while it holds no data.
 */
package com.renratra.utils.dataui.wrappers;

import com.renratra.utils.dataui.ControllableComponent;

import javax.swing.JButton;

/**
 * A button holds no value: only enabling reaches it.
 */
public class JButtonController implements ControllableComponent<Object> {

	private final JButton button;

	public JButtonController(JButton button) {
		this.button = button;
	}

	@Override
	public void clear() {
	}

	@Override
	public void fill(Object value) {
	}

	@Override
	public Object save() {
		// A button kept under a real key therefore saves null for that key.
		return null;
	}

	@Override
	public void setEnabled(boolean enabled) {
		button.setEnabled(enabled);
	}
}
