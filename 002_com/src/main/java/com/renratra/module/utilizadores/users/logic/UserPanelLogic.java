/*
 * Carries out the editor actions for the users screen over the view and its stash. clear empties
 * the form and the roles. save writes the form's user and then makes its role links match the
 * ticks. delete marks the user deleted. save and delete both reload the table. enableComponents
 * toggles the form and roles against the table, so no user can be picked while one is being
 * edited.
 */
package com.renratra.module.utilizadores.users.logic;

import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.module.utilizadores.data.EvoUsrUsersRolesData;
import com.renratra.module.utilizadores.roles.logic.RolesLogic;
import com.renratra.module.utilizadores.users.beans.EvoUserBean;
import com.renratra.module.utilizadores.users.beans.EvoUserTableBean;
import com.renratra.module.utilizadores.users.ui.UsersAbstractView;
import com.renratra.module.utilizadores.users.ui.UsersViewStash;
import com.renratra.utils.dataedition.logic.EditorInterface;
import com.renratra.utils.error.ErrorLogger;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

/**
 * Editor callbacks for the users screen: the user shown is saved with its roles, or deleted by
 * stamping deleted_stamp.
 */
public class UserPanelLogic implements EditorInterface {

	private final UsersAbstractView view;
	private final UsersViewStash stash;

	public UserPanelLogic(UsersAbstractView view) {
		this.view = view;
		this.stash = view.getStash();
		// Fills the table as soon as the logic is created.
		view.refresh();
	}

	@Override
	public void clear() {
		view.setCurrentUser(null);
		stash.getPanelUser().clear();
		// An empty id list unticks every role.
		stash.getPanelRoles().fill(new Integer[0]);
	}

	@Override
	public boolean delete() {
		boolean deleted = false;
		try {
			// With no user shown, getCurrentUser returns null and this line throws; the error is
			// logged and false is returned.
			EvoUsrUserData user = view.getCurrentUser().getUser();
			user.setDeleted_stamp(new Timestamp(System.currentTimeMillis()));
			// Deleted users drop out of the table because getUsers lists only rows with a null
			// deleted_stamp.
			user.save();
			view.refresh();
			deleted = true;
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		return deleted;
	}

	/**
	 * The table is locked while the fields are open.
	 */
	@Override
	public void enableComponents(boolean enable) {
		view.setEnabled(enable);
		stash.getPanelUser().setEnabled(enable);
		stash.getPanelRoles().setEnabled(enable);
		stash.getTableUsers().getTable().setEnabled(!enable);
	}

	@Override
	public void print() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void reload() {
		try {
			EvoUserBean bean = view.getCurrentUser();
			if (bean != null) {
				bean.getUser().refresh();
				stash.getPanelUser().fill(bean);
				stash.refreshRoles(null);
			} else {
				clear();
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}

	/**
	 * Refused (false) while a required field is empty. Saves the user, gives it exactly the ticked
	 * roles, reloads the table and selects the user there.
	 */
	@Override
	public boolean save() {
		boolean saved = false;
		if (!stash.getPanelUser().validateAndShow()) {
			return false;
		}
		try {
			EvoUsrUserData user = stash.getPanelUser().save().getUser();
			List<Integer> ticked = Arrays.asList(stash.getPanelRoles().getSelected());
			// The user is stored before its links so that a new user has an id for
			// link.setUser_id.
			user.save();
			// Links to roles no longer ticked are deleted, then a link is added for each ticked
			// role that lacks one. For example, links to roles 1 and 2 with roles 1 and 3 ticked
			// keep 1, delete 2 and add 3.
			for (EvoUsrUsersRolesData link : user.fromEvoUsrUsersRoles_user_id()) {
				if (!ticked.contains(link.getRole_id())) {
					link.delete();
				}
			}
			for (Integer roleID : ticked) {
				if (RolesLogic.getLogic().loadRoleByUserAndRoleID(user, roleID) == null) {
					EvoUsrUsersRolesData link = new EvoUsrUsersRolesData();
					link.setUser_id(user.getId());
					link.setRole_id(roleID);
					link.save();
				}
			}
			view.refresh();
			// refresh builds new row objects, so the saved user is found again by id in order to
			// select it.
			for (EvoUserTableBean row : stash.getTableUsers().getValues()) {
				if (row.getUser().getId().equals(user.getId())) {
					stash.getTableUsers().setSelectedRow(row);
				}
			}
			saved = true;
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		return saved;
	}

	@Override
	public boolean search() {
		throw new UnsupportedOperationException("Not supported yet.");
	}
}
