/*
 * Shows one tick per active role for the current user. It is backed by a CheckBoxPanel that
 * setController replaces with one over the active roles, and fill and getSelected pass through to
 * it.
 */
package com.renratra.module.utilizadores.users.ui;

import com.renratra.module.utilizadores.roles.logic.RolesLogic;
import com.renratra.module.utilizadores.users.logic.UsersControllerInterface;
import com.renratra.swing.panel.EvoPanel;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.ui.panel.CheckBoxPanel;

import java.awt.BorderLayout;

/**
 * The "Grupos" tab: a tick for each live role.
 */
public class UsersRolesView extends EvoPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * The panel starts empty so that fill and getSelected work before the roles are loaded.
	 */
	private CheckBoxPanel roles = new CheckBoxPanel(new IDObject[0]);

	public UsersRolesView() {
		super(new BorderLayout());
	}

	/**
	 * Rebuilds the ticks from the live roles.
	 */
	public void setController(UsersControllerInterface controller) {
		removeAll();
		try {
			// If loading fails, the error is logged and the old panel is put back in place.
			roles = new CheckBoxPanel(RolesLogic.getLogic().getActiveRoles());
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		// The new panel takes the view's enabled state so it matches the rest of the form.
		roles.setEnabled(isEnabled());
		add(roles, BorderLayout.CENTER);
	}

	public void fill(Integer[] roleIDs) {
		roles.fill(roleIDs);
	}

	/**
	 * The ids of the roles ticked.
	 */
	public Integer[] getSelected() {
		return roles.getSelected();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		roles.setEnabled(enabled);
	}
}
