/*
 * Form panel for one permission row. fill shows a permission and remembers it as current, clear
 * forgets it, and save copies the three text fields into the current permission, or into a new
 * EvoUsrPermissionData, without storing it. The remembered instance decides between editing an
 * existing row and creating one, so fill or clear must come before save for the intended row.
 */
package com.renratra.module.utilizadores.permissions.ui;

import com.renratra.module.utilizadores.data.EvoUsrPermissionData;
import com.renratra.utils.dataui.ControllableComponent;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits one permission: description, class and key.
 */
public class PermissionManagementPanel extends JPanel implements ControllableComponent<EvoUsrPermissionData> {

	private static final long serialVersionUID = 1L;

	private final JTextField textDescription = new JTextField();
	private final JTextField textClass = new JTextField();
	private final JTextField textKey = new JTextField();

	/**
	 * The permission shown, null for a new one.
	 */
	private EvoUsrPermissionData currentPermission = null;

	public PermissionManagementPanel() {
		super(new GridBagLayout());
		addRow(0, "Descrição", textDescription);
		addRow(1, "Classe", textClass);
		addRow(2, "Chave", textKey);
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = 3;
		c.weighty = 1;
		// An empty filler with weighty 1 in row 3 takes the spare height, keeping the three rows
		// at the top.
		add(new JPanel(), c);
	}

	private void addRow(int row, String label, JTextField field) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = row;
		c.insets = new Insets(5, 5, 5, 5);
		c.anchor = GridBagConstraints.WEST;
		add(new JLabel(label), c);
		c.gridx = 1;
		// Only the field column grows horizontally; the label column keeps its preferred width.
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(field, c);
	}

	@Override
	public void clear() {
		currentPermission = null;
		textDescription.setText("");
		textClass.setText("");
		textKey.setText("");
	}

	@Override
	public void fill(EvoUsrPermissionData permission) {
		currentPermission = permission;
		// A null permission blanks the fields and sets current to null, as clear does.
		textDescription.setText(permission == null ? "" : permission.getDescription());
		textClass.setText(permission == null ? "" : permission.getClass_());
		textKey.setText(permission == null ? "" : permission.getKey());
	}

	/**
	 * Puts the fields into the permission shown (a new one when none is), which becomes the current
	 * one; the caller stores it.
	 */
	@Override
	public EvoUsrPermissionData save() {
		if (currentPermission == null) {
			currentPermission = new EvoUsrPermissionData();
		}
		currentPermission.setDescription(textDescription.getText());
		currentPermission.setClass_(textClass.getText());
		currentPermission.setKey(textKey.getText());
		return currentPermission;
	}

	public EvoUsrPermissionData getCurrentPermission() {
		return currentPermission;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		textDescription.setEditable(enabled);
		textClass.setEditable(enabled);
		// Besides the panel's own flag, the fields switch between editable and read-only while
		// their text stays visible.
		textKey.setEditable(enabled);
	}
}
