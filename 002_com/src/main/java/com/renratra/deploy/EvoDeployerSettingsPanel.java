/*
 * Edits the deploy user and password in two labelled fields laid out as a grid. Any edit to either
 * field's document fires a data change, so listeners see every keystroke. fill only records the
 * project folder and puts its name in the border title, and save returns that same folder. The
 * values are read through getUsername and getPassword.
 */
package com.renratra.deploy;

import com.renratra.swing.component.password.EvoLabeledPasswordField;
import com.renratra.swing.panel.EvoControllablePanel;
import com.renratra.swing.text.EvoLabeledTextField;

import java.awt.Component;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

/**
 * The user and password the build files deploy with; each change tells the listeners.
 */
public class EvoDeployerSettingsPanel extends EvoControllablePanel<File> {
	private static final long serialVersionUID = 1L;

	private final EvoLabeledTextField fieldUser = new EvoLabeledTextField("User");
	private final EvoLabeledPasswordField fieldPass = new EvoLabeledPasswordField("Password");
	private final TitledBorder border = BorderFactory.createTitledBorder("Settings");
	private File projectDir;

	public EvoDeployerSettingsPanel() {
		// "wrap 2" puts one label and one field on each row. The field column fills its cell at a
		// fixed width of 150.
		setLayout(new MigLayout("wrap 2", "[][fill,150:150]"));
		setBorder(border);
		add(fieldUser.getLabel());
		add(fieldUser.getTextField());
		add(fieldPass.getLabel());
		add(fieldPass.getTextField());
		// One listener serves both documents, so insertions, removals and attribute changes in
		// either field all fire the same data change.
		DocumentListener changed = new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				fireDataChanged();
			}
			@Override
			public void removeUpdate(DocumentEvent e) {
				fireDataChanged();
			}
			@Override
			public void changedUpdate(DocumentEvent e) {
				fireDataChanged();
			}
		};
		fieldUser.getTextField().getDocument().addDocumentListener(changed);
		fieldPass.getTextField().getDocument().addDocumentListener(changed);
	}

	/**
	 * Titles the settings with the project's folder name.
	 */
	@Override
	public void fill(File projectDir) {
		this.projectDir = projectDir;
		// The border title is changed in place, so repaint is needed for the new title to appear.
		border.setTitle("Settings: " + projectDir.getName());
		repaint();
	}

	@Override
	public File save() {
		return projectDir;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// super.setEnabled does not reach the child fields, so each one is set explicitly.
		fieldUser.setEnabled(enabled);
		fieldPass.setEnabled(enabled);
	}

	public String getUsername() {
		// Reads the current text through the field's save. No change is fired here.
		return fieldUser.save();
	}

	public String getPassword() {
		return fieldPass.save();
	}

	/**
	 * Returns only the text component, not its label.
	 */
	public Component getFieldUser() {
		return fieldUser.getTextField();
	}

	/**
	 * Unlike getFieldUser, returns the whole labelled field.
	 */
	public EvoLabeledPasswordField getFieldPass() {
		return fieldPass;
	}
}
