/*
 * Combo editor that shows items as plain text in the given field.
 */
package com.renratra.swing.combobox;

import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;

/**
 * The text editor of an {@link EvoCombo}, which also keeps the placeholder text that stands for
 * no selection.
 */
public class EvoComboEditor implements ComboBoxEditor {

	private final JTextField field;
	/**
	 * The editor only stores this placeholder; it does not use it when it sets or reads items.
	 */
	private String nullValue = "---";

	public EvoComboEditor(JTextField field) {
		this.field = field;
	}

	@Override
	public JTextField getEditorComponent() {
		return field;
	}

	public String getNullValue() {
		return nullValue;
	}

	public void setNullValue(String nullValue) {
		this.nullValue = nullValue;
	}

	@Override
	public void setItem(Object item) {
		// A null item clears the field; it does not show nullValue.
		field.setText(item == null ? "" : item.toString());
	}

	@Override
	public Object getItem() {
		// This returns the typed text as a String, not the item object that was set.
		return field.getText();
	}

	@Override
	public void selectAll() {
		field.selectAll();
	}

	@Override
	public void addActionListener(ActionListener listener) {
		// Listeners go straight to the field, so pressing Enter in it fires them.
		field.addActionListener(listener);
	}

	@Override
	public void removeActionListener(ActionListener listener) {
		field.removeActionListener(listener);
	}
}
