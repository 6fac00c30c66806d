/*
 * Binds a toggle button to a Boolean field: fill sets the selection, save reports it, and each
 * change of selection calls fireDataChanged.
 */
package com.renratra.utils.dataui.wrappers;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JToggleButton;

/**
 * Whether the button is selected, as a Boolean; it is filled by a Boolean or "y".
 */
public class JToggleButtonFillerSaver extends AbstractFieldController<Object> {

	protected final JToggleButton button;

	public JToggleButtonFillerSaver(JToggleButton button) {
		this.button = button;
		button.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				fireDataChanged();
			}
		});
	}

	@Override
	public void clear() {
		button.setSelected(false);
	}

	@Override
	public void fill(Object value) {
		// A Boolean is used as it is; any other value selects the button only when it equals "y",
		// so "Y", "n" and null all leave it unselected.
		button.setSelected(value instanceof Boolean ? (Boolean) value : "y".equals(value));
	}

	@Override
	public Object save() {
		return button.isSelected();
	}

	@Override
	public void setEnabled(boolean enabled) {
		button.setEnabled(enabled);
	}
}
