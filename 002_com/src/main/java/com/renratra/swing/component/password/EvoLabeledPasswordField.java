/*
 * A labelled text field built on a JPasswordField.
 */
package com.renratra.swing.component.password;

import com.renratra.swing.text.EvoLabeledTextField;

import javax.swing.JPasswordField;

/**
 * A password field and its label.
 */
public class EvoLabeledPasswordField extends EvoLabeledTextField {

	public EvoLabeledPasswordField(String label) {
		super(label, new JPasswordField());
	}

	public JPasswordField getTextPassword() {
		// The cast holds because the constructor passes a JPasswordField to the superclass.
		return (JPasswordField) getTextField();
	}

	@Override
	public String save() {
		// The text is read from getPassword's char array.
		return new String(getTextPassword().getPassword());
	}
}
