/*
 * Binds a text component to a field value: fill and clear write its text, save reads it back, and
 * every edit to the document calls fireDataChanged. When the document is an IntegerDocument, save
 * returns an Integer instead of the text.
 */
package com.renratra.utils.dataui.wrappers;

import com.renratra.utils.documents.IntegerDocument;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * The text of a text component; with an IntegerDocument the value is an Integer (null when empty).
 */
public class JTextController extends AbstractFieldController<Object> {

	private final JTextComponent text;

	public JTextController(JTextComponent text) {
		this.text = text;
		// The listener is attached to the document the component holds now, so a document set
		// later with setDocument is not heard.
		text.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) { fireDataChanged(); }
			public void removeUpdate(DocumentEvent e) { fireDataChanged(); }
			public void changedUpdate(DocumentEvent e) { fireDataChanged(); }
		});
	}

	@Override
	public void clear() {
		text.setText("");
	}

	@Override
	public void fill(Object value) {
		// A null value writes the empty string, so fill(null) acts like clear; other values use
		// toString, e.g. 7 gives "7".
		text.setText(value == null ? "" : value.toString());
	}

	@Override
	public Object save() {
		String value = text.getText();
		if (text.getDocument() instanceof IntegerDocument) {
			// Empty text gives null rather than zero, and "42" gives 42.
			return value.isEmpty() ? null : Integer.valueOf(value);
		}
		return value;
	}

	@Override
	public void setEnabled(boolean enabled) {
		text.setEnabled(enabled);
	}
}
