/*
 * Swing field around a JComboBox with an optional placeholder row at index 0 that stands for null,
 * its text being the editor's null value. Reads and writes of the list and the selection map that
 * placeholder to null and back, so getValues, getSelectedRow, fill and save see only real rows.
 * Selecting an item, or an action from the editor, notifies the combo listeners and then
 * fireDataChanged.
 */
package com.renratra.swing.combobox;

import com.renratra.swing.EvoComponentTester;
import com.renratra.swing.component.EvoSwingFieldComponent;
import com.renratra.swing.label.EvoStateLabel;
import com.renratra.ui.component.LabeledComponent;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.dataui.ControllableComponent;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

public class EvoCombo<ROW_CLASS> extends EvoSwingFieldComponent<ROW_CLASS> implements LabeledComponent<EvoStateLabel>,
		ControllableComponent<ROW_CLASS> {

	private static final long serialVersionUID = 1L;

	private final List<EvoComboListenerInterface<ROW_CLASS>> listeners = new LinkedList<EvoComboListenerInterface<ROW_CLASS>>();

	@SuppressWarnings("rawtypes")
	private final JComboBox combo = new JComboBox();
	private final EvoComboEditor editor = new EvoComboEditor(new JTextField(7));
	private final EvoStateLabel label = new EvoStateLabel();
	/**
	 * When false, clearValues never adds a placeholder and index 0 is an ordinary value; only the
	 * two-argument constructor can change it.
	 */
	private boolean addNullValue = true;

	public EvoCombo() {
		this(null);
	}

	public EvoCombo(String label) {
		setupComponents();
		setupLayout();
		setupListeners();
		setLabel(label);
	}
	public EvoCombo(String label, boolean addNull) {
		// Assigned before setupComponents, which reads it to decide whether to install the
		// placeholder.
		this.addNullValue = addNull;
		setupComponents();
		setupLayout();
		setupListeners();
		setLabel(label);
	}
	@SuppressWarnings("unchecked")
	private void setupComponents() {
		combo.setEditor(editor);
		// An action from the editor also reports a selection change, which covers text typed into
		// an editable combo.
		editor.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				fireSelectionChanged();
			}
		});
		// Installs the editor's default placeholder, which rebuilds the list with it at index 0.
		// Without addNullValue there is no placeholder and row 0 is a value.
		if(addNullValue)
			setNull(editor.getNullValue());
		else
			editor.setNullValue(null);
	}

	private void setupLayout() {
		setLayout(new BorderLayout(5, 5));
		add(combo, BorderLayout.CENTER);
	}

	public void showLabel(boolean show) {
		if (show) {
			add(label, BorderLayout.BEFORE_LINE_BEGINS);
		} else {
			remove(label);
		}
	}

	private void setupListeners() {
		combo.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent evt) {
				// Only SELECTED events notify, so a change fires once and not again for the item
				// being deselected.
				if (evt.getStateChange() == ItemEvent.SELECTED) {
					fireSelectionChanged();
				}
			}
		});
	}

	@Override
	public EvoStateLabel getLabel() {
		return label;
	}

	@Override
	public void setLabel(String labelText) {
		label.setState(labelText, null, (EvoStateLabel.LABEL_STATE) null);
	}

	/**
	 * Keeps the real rows across the change: it reads them without the old placeholder, swaps the
	 * text, then rebuilds the list so the new text sits at index 0 (none if the text is null or
	 * addNullValue is off).
	 */
	public void setNull(String nullValue) {
		List<ROW_CLASS> values = getValues();
		editor.setNullValue(nullValue);
		setValues(values);
	}

	@SuppressWarnings("unchecked")
	public void setSelectedIndex(int index) {
		combo.setSelectedIndex(index);
	}

	@SuppressWarnings("unchecked")
	public void setSelectedRow(ROW_CLASS row) {
		// IDObject rows are matched by ID against the listed items, so a copy with an equal ID
		// selects the listed item; with no match the selection stays as it was.
		if (row != null) {
			if (row instanceof IDObject) {
				selectMatchingIDRow(((IDObject) row).getID());
			} else {
				combo.setSelectedItem(row);
			}
		} else {
			// A null row selects the placeholder (an editable combo shows its text). Without a
			// placeholder row it clears the selection to -1.
			if (editor.getNullValue() != null && (addNullValue || combo.isEditable())) {
				combo.setSelectedItem(editor.getNullValue());
			} else {
				combo.setSelectedIndex(-1);
			}
		}

	}

	@SuppressWarnings("unchecked")
	public void selectMatchingRow(Matcher<Object> matcher, Object value) {
		if (value != null && matcher != null) {
			for (int i = 0; i < combo.getItemCount(); i++) {
				Object item = combo.getItemAt(i);
				if (matcher.areEqual(item, value)) {
					combo.setSelectedIndex(i);
					return;
				}
			}
		} else {
			combo.setSelectedIndex(-1);
		}
	}

	public void selectMatchingIDRow(Integer id) {
		if (id != null) {
			for (int i = 0; i < combo.getItemCount(); i++) {
				Object item = combo.getItemAt(i);
				if (item instanceof IDObject) {
					if (id.equals(((IDObject) item).getID())) {
						combo.setSelectedIndex(i);
						return;
					}
				}
			}
		} else {
			combo.setSelectedIndex(-1);
		}
	}

	@SuppressWarnings("unchecked")
	public ROW_CLASS getSelectedRow() {
		ROW_CLASS result = null;
		if (combo.isEditable()) {
			// In editable mode the typed text is returned as the row, so callers of an editable
			// combo get a String; text equal to the placeholder reads as null.
			ROW_CLASS text = (ROW_CLASS) editor.getEditorComponent().getText();
			if (editor.getNullValue() == null) {
				result = text;
			} else if (!editor.getNullValue().equals(text)) {
				result = text;
			}
		} else {
			// Index 0 reads as null only when it is the placeholder row.
			if (editor.getNullValue() == null || !addNullValue || combo.getSelectedIndex() > 0) {
				result = (ROW_CLASS) combo.getSelectedItem();
			}
		}
		return result;
	}

	private void fireSelectionChanged() {
		// Each listener gets the same mapped row, null for the placeholder, before fireDataChanged
		// runs.
		ROW_CLASS selection = getSelectedRow();
		for (EvoComboListenerInterface<ROW_CLASS> listener : listeners) {
			listener.selectionChanged(selection);
		}
		fireDataChanged();
	}

	public void addEvoComboListener(EvoComboListenerInterface<ROW_CLASS> listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public void removeEvoComboListener(EvoComboListenerInterface<ROW_CLASS> listener) {
		listeners.remove(listener);
	}

	@SuppressWarnings("unchecked")
	public List<ROW_CLASS> getValues() {
		List<ROW_CLASS> result = new LinkedList<ROW_CLASS>();
		for (int i = 0; i < combo.getItemCount(); i++) {
			Object row = combo.getItemAt(i);
			// Only index 0 is tested against the placeholder text, so a later row with the same
			// text is kept.
			if (i > 0 || (editor.getNullValue() == null || !editor.getNullValue().equals(row))) {
				result.add((ROW_CLASS) row);
			}
		}
		return result;
	}

	public void setValues(List<? extends ROW_CLASS> values) {
		clearValues();
		if (values != null) {
			for (ROW_CLASS row : values) {
				addRow(row);
			}
		}
	}

	public void addRows(ROW_CLASS... rows) {
		for (ROW_CLASS row : rows) {
			addRow(row);
		}
	}

	@SuppressWarnings("unchecked")
	public void addRow(ROW_CLASS row) {
		// In an empty list JComboBox selects the first item added, the placeholder included, and
		// that selection reaches the item listener.
		combo.addItem(row);
	}

	public void clearValues() {
		combo.removeAllItems();
		if (editor.getNullValue() != null && addNullValue) {
			combo.addItem(editor.getNullValue());
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		combo.setEnabled(enabled);
	}

	public void setEditable(boolean enabled) {
		combo.setEditable(enabled);
	}

	@Override
	public void clear() {
		// Selects the placeholder at index 0, or clears to -1 when the list has no placeholder row.
		combo.setSelectedIndex(editor.getNullValue() == null || !addNullValue ? -1 : 0);
	}

	@Override
	public void fill(ROW_CLASS value) {
		// In a non-editable combo, fill(null) followed by save() returns null, whether or not
		// there is a placeholder.
		setSelectedRow(value);
	}

	@Override
	public ROW_CLASS save() {
		return getSelectedRow();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void main(String[] args) {
		EvoCombo<Object> combo = new EvoCombo();
		combo.fill("a");
		EvoComponentTester.test(combo);
	}

	public void setRenderer(ListCellRenderer renderer) {
		combo.setRenderer(renderer);
	}

	@Override
	public void setToolTipText(String tooltip) {
		combo.setToolTipText(tooltip);
	}
}
