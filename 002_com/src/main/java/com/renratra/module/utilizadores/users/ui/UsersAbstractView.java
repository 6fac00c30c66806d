package com.renratra.module.utilizadores.users.ui;

import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.module.utilizadores.users.beans.EvoUserBean;
import com.renratra.module.utilizadores.users.beans.EvoUserTableBean;
import com.renratra.module.utilizadores.users.logic.UsersLogic;
import com.renratra.swing.panel.EvoPanel;
import com.renratra.utils.error.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * A users screen: the table of users, the form and the roles of the current user, kept in the
 * stash.
 */
public abstract class UsersAbstractView extends EvoPanel {

	private static final long serialVersionUID = 1L;

	protected UsersViewStash stash = new UsersViewStash(this);

	private EvoUserBean currentUser = null;

	public UsersViewStash getStash() {
		return stash;
	}

	/**
	 * Reloads the table with the users not deleted.
	 */
	public void refresh() {
		try {
			List<EvoUserTableBean> rows = new ArrayList<EvoUserTableBean>();
			for (EvoUsrUserData user : UsersLogic.getLogic().getUsers()) {
				rows.add(new EvoUserTableBean(user));
			}
			stash.getTableUsers().setValues(rows);
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}

	/**
	 * The user shown, null for none (or a new one).
	 */
	public EvoUserBean getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(EvoUserBean currentUser) {
		this.currentUser = currentUser;
	}

	public abstract void setToolbar(JPanel toolbar);
}
