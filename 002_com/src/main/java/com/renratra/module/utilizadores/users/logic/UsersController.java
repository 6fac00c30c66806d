/*
 * Links the users table to the form. Each selection change wraps the chosen row's user in a new
 * bean as the view's current user, fills the form and rebuilds the roles, then tells the editor
 * manager whether a user is chosen. The constructor registers this controller with the stash and
 * builds the roles once.
 */
package com.renratra.module.utilizadores.users.logic;

import com.renratra.module.utilizadores.users.beans.EvoUserBean;
import com.renratra.module.utilizadores.users.beans.EvoUserTableBean;
import com.renratra.module.utilizadores.users.ui.UsersAbstractView;
import com.renratra.utils.dataedition.logic.EditorManagerInterface;

/**
 * Shows the user chosen in the table, with its roles, and tells the editor manager whether one is
 * chosen.
 */
public class UsersController implements UsersControllerInterface {

	private final UsersAbstractView view;
	private EditorManagerInterface manager = null;

	public UsersController(UsersAbstractView view) {
		this.view = view;
		view.getStash().setController(this);
		view.getStash().refreshRoles(this);
	}

	public void setManager(EditorManagerInterface manager) {
		this.manager = manager;
	}

	@Override
	public void singleUserSelectionChanged(EvoUserTableBean selected) {
		// With no single row selected only the current user becomes null; the form is not cleared.
		view.setCurrentUser(selected == null ? null : new EvoUserBean(selected.getUser()));
		if (selected != null) {
			view.getStash().getPanelUser().fill(view.getCurrentUser());
			view.getStash().refreshRoles(this);
		}
		// Until setManager is called, selection changes reach no manager.
		if (manager != null) {
			manager.select(selected != null);
		}
	}
}
