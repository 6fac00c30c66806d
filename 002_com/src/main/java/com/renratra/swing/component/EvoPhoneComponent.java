/*
 * Text field for a phone number of the given kind. Its tooltip states the rule, and a caret
 * listener turns the text red whenever the content breaks it.
 */
package com.renratra.swing.component;

import com.renratra.utils.documents.IntegerDocument;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * A nine-digit phone number of the given kind; the text turns red while it is not one.
 */
public class EvoPhoneComponent extends EvoSwingFieldComponent<String> {

	private static final long serialVersionUID = 1L;
	private final JTextField field = new JTextField(new IntegerDocument(9, false), "", 9);
	private final Color defaultColor = field.getForeground();

	public EvoPhoneComponent(final EvoPhoneComponentEnum type) {
		setLayout(new BorderLayout(0, 0));
		add(field, BorderLayout.CENTER);
		// For CELULAR the tooltip reads "Telemóvel: 9 algarismos, o primeiro 9".
		field.setToolTipText(type.description + ": 9 algarismos, o primeiro " + type.firstDigit);
		field.addCaretListener(new CaretListener() {
			@Override
			public void caretUpdate(CaretEvent e) {
				String text = field.getText();
				// Empty text counts as valid; otherwise the text needs exactly nine characters
				// starting with the type's digit. For CELULAR, "912345678" passes, while
				// "212345678" and "91234" turn red.
				boolean valid = text.isEmpty() || (text.length() == 9 && text.charAt(0) == type.firstDigit);
				field.setForeground(valid ? defaultColor : Color.RED);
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
		field.setEnabled(enabled);
	}
}
