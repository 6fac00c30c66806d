/*
 * Exposes one user as a table row; getValue answers a column index in the order of COLUMNS.
 */
package com.renratra.module.utilizadores.users.beans;

import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.module.utilizadores.users.UserConstants;
import com.renratra.utils.data.MappableObject;
import com.renratra.utils.tables.ColumnizedObject;

/**
 * A row of the users table.
 */
public class EvoUserTableBean implements ColumnizedObject {

	public static final String[] COLUMNS = { "Abreviatura", "Nome", "Nível", "Activo" };

	private final EvoUsrUserData user;

	public EvoUserTableBean(EvoUsrUserData user) {
		this.user = user;
	}

	public EvoUsrUserData getUser() {
		return user;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getValue(int col) {
		Object value = null;
		switch (col) {
		case 0:
			value = user.getLogin();
			break;
		case 1:
			value = user.getName();
			break;
		case 2:
			// The stored level id is matched against the three known levels. An id none of them
			// has leaves the cell null, and so does a column index outside 0 to 3.
			for (MappableObject<Integer> level : new MappableObject[] { UserConstants.levelRoot, UserConstants.levelAdmin, UserConstants.levelUser }) {
				if (level.getID().equals(user.getUser_level())) {
					value = level.toString();
				}
			}
			break;
		case 3:
			value = user.getActive();
			break;
		}
		// The cast is unchecked, so the caller's type must match what the cell holds.
		return (T) value;
	}
}
