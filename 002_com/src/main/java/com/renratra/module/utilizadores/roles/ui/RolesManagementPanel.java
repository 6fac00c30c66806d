/*
 * Edits one role as a form: a name and a description on top and, side by side, two tick lists over
 * the same active permissions, one for grants and one for denials. fill loads the ticks through
 * RolesManagementPanelLogic, while save copies only the two text fields into the role. The caller
 * reads the ticks through the two relation getters and stores them. currentRole decides whether
 * save updates the shown role or creates a new one.
 */
package com.renratra.module.utilizadores.roles.ui;

import com.renratra.module.utilizadores.data.EvoUsrRoleData;
import com.renratra.module.utilizadores.permissions.logic.PermissionsLogic;
import com.renratra.module.utilizadores.roles.logic.RolesManagementPanelLogic;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.ui.panel.CheckBoxPanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits one role: its name and description, the permissions it grants and those it denies.
 */
public class RolesManagementPanel extends JPanel implements ControllableComponent<EvoUsrRoleData> {

	private static final long serialVersionUID = 1L;

	/**
	 * Supplies, for each tick list, the permission ids the role already has.
	 */
	private final RolesManagementPanelLogic logic;
	private final JTextField textName = new JTextField();
	private final JTextField textDescription = new JTextField();
	private final CheckBoxPanel permissionRelation;
	private final CheckBoxPanel negationRelation;

	/**
	 * The role shown, null for a new one.
	 */
	private EvoUsrRoleData currentRole = null;
	/**
	 * The role the last save returned.
	 */
	private EvoUsrRoleData savedRole = null;

	public RolesManagementPanel(RolesManagementPanelLogic logic) throws Exception {
		super(new BorderLayout(5, 5));
		this.logic = logic;
		// Each list gets its own call to getActivePermissions, so the two panels start with the
		// same choices but hold separate ticks.
		permissionRelation = new CheckBoxPanel(PermissionsLogic.getLogic().getActivePermissions());
		negationRelation = new CheckBoxPanel(PermissionsLogic.getLogic().getActivePermissions());
		JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
		fields.add(new JLabel("Nome"));
		fields.add(textName);
		fields.add(new JLabel("Descrição"));
		fields.add(textDescription);
		JPanel relations = new JPanel(new GridLayout(1, 2, 5, 5));
		relations.add(titled("Permissões", permissionRelation));
		relations.add(titled("Negações", negationRelation));
		add(fields, BorderLayout.NORTH);
		add(relations, BorderLayout.CENTER);
	}

	/**
	 * Sets the titled border on the component itself and returns it, so the call can sit inline
	 * inside add.
	 */
	private static JComponent titled(String title, JComponent component) {
		component.setBorder(BorderFactory.createTitledBorder(title));
		return component;
	}

	@Override
	public void clear() {
		// Dropping the role makes the next save create a new one; savedRole is left as it was.
		currentRole = null;
		textName.setText("");
		textDescription.setText("");
		permissionRelation.clear();
		negationRelation.clear();
	}

	/**
	 * Shows the role with the permissions it grants and denies ticked.
	 */
	@Override
	public void fill(EvoUsrRoleData role) {
		if (role == null) {
			clear();
			return;
		}
		currentRole = role;
		textName.setText(role.getName());
		textDescription.setText(role.getDescription());
		try {
			// The second argument picks the list: false fills the grants panel, true fills the
			// denials panel.
			permissionRelation.fill(logic.getPermissionsIdByRoleIDAndRemove(role.getId(), false));
			negationRelation.fill(logic.getPermissionsIdByRoleIDAndRemove(role.getId(), true));
		} catch (Exception e) {
			// fill declares no checked exceptions, so a failure in the logic is rethrown
			// unchecked.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Puts the fields into the role shown (a new one when none is); the caller stores it and its
	 * ticks.
	 */
	@Override
	public EvoUsrRoleData save() {
		if (currentRole == null) {
			currentRole = new EvoUsrRoleData();
		}
		currentRole.setName(textName.getText());
		currentRole.setDescription(textDescription.getText());
		// savedRole is the very object currentRole points to, and it stays null until the first
		// save.
		savedRole = currentRole;
		return currentRole;
	}

	public EvoUsrRoleData getCurrentRole() {
		return currentRole;
	}

	public EvoUsrRoleData getSavedRole() {
		return savedRole;
	}

	public CheckBoxPanel getPermissionRelation() {
		return permissionRelation;
	}

	public CheckBoxPanel getNegationRelation() {
		return negationRelation;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The text fields are made read-only rather than disabled.
		textName.setEditable(enabled);
		textDescription.setEditable(enabled);
		permissionRelation.setEnabled(enabled);
		negationRelation.setEnabled(enabled);
	}
}
