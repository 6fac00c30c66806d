/*
 * Text field for an e-mail address that recolours its text on every caret change to flag whether
 * the text is a valid address.
 */
package com.renratra.swing.component;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * An e-mail address; the text turns red while it is not one.
 */
public class EvoEmailComponent extends EvoSwingFieldComponent<String> {

	private static final long serialVersionUID = 1L;
	private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";
	private final JTextField field = new JTextField(20);
	private final Color defaultColor = field.getForeground();

	public EvoEmailComponent() {
		setLayout(new BorderLayout(0, 0));
		add(field, BorderLayout.CENTER);
		field.addCaretListener(new CaretListener() {
			@Override
			public void caretUpdate(CaretEvent e) {
				String text = field.getText();
				// Empty text keeps the normal colour, so a field left blank is not flagged.
				field.setForeground(text.isEmpty() || text.matches(EMAIL) ? defaultColor : Color.RED);
			}
		});
	}

	@Override
	public void clear() {
		field.setText("");
	}

	@Override
	public void fill(String value) {
		field.setText(value);
	}

	@Override
	public String save() {
		return field.getText();
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Only the inner field is enabled or disabled, not the panel that holds it.
		field.setEnabled(enabled);
	}
}
