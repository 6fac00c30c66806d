package com.renratra.utils.dataui.wrappers;

import com.renratra.utils.data.IDObject;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Selects the item equal to the value or, for IDObject items, the one whose ID is the value (or the
 * value's ID); saves the selected item, or its ID for an IDObject.
 */
public class JComboBoxController extends AbstractFieldController<Object> {

	private final JComboBox<?> combo;

	public JComboBoxController(JComboBox<?> combo) {
		this.combo = combo;
		combo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					fireDataChanged();
				}
			}
		});
	}

	/**
	 * The items are matched the same way with or without useBooleans.
	 */
	public JComboBoxController(JComboBox<?> combo, boolean useBooleans) {
		this(combo);
	}

	@Override
	public void clear() {
		combo.setSelectedIndex(-1);
	}

	@Override
	public void fill(Object value) {
		Object id = value instanceof IDObject ? ((IDObject) value).getID() : value;
		for (int i = 0; value != null && i < combo.getItemCount(); i++) {
			Object item = combo.getItemAt(i);
			if (value.equals(item) || (item instanceof IDObject && id != null && id.equals(((IDObject) item).getID()))) {
				combo.setSelectedIndex(i);
				return;
			}
		}
		combo.setSelectedIndex(-1);
	}

	@Override
	public Object save() {
		Object item = combo.getSelectedItem();
		return item instanceof IDObject ? ((IDObject) item).getID() : item;
	}

	@Override
	public void setEnabled(boolean enabled) {
		combo.setEnabled(enabled);
	}
}
