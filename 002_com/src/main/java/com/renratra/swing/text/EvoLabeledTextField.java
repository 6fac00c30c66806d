package com.renratra.swing.text;

import com.renratra.utils.EvoValidatorController;
import com.renratra.utils.dataui.ControllableComponent;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * A text field and its label, for the caller to lay out. The validator is kept on the field (client
 * property {@code EvoValidatorController.class}), where EvoControllablePanel.validateAndShow finds
 * it.
 */
public class EvoLabeledTextField implements ControllableComponent<String> {

	private final JLabel label;
	private final JTextField textField;

	public EvoLabeledTextField(String label) {
		this(label, new JTextField());
	}

	protected EvoLabeledTextField(String label, JTextField textField) {
		this.label = new JLabel(label);
		this.textField = textField;
		this.label.setLabelFor(textField);
	}

	public JLabel getLabel() {
		return label;
	}

	public JTextField getTextField() {
		return textField;
	}

	public void setValidator(EvoValidatorController<String> validator) {
		textField.putClientProperty(EvoValidatorController.class, validator);
	}

	@Override
	public void clear() {
		textField.setText("");
	}

	@Override
	public void fill(String value) {
		textField.setText(value);
	}

	@Override
	public String save() {
		return textField.getText();
	}

	@Override
	public void setEnabled(boolean enabled) {
		textField.setEnabled(enabled);
	}
}
