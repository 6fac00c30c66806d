package com.renratra.module.utilizadores.data.inner;

import com.renratra.entity.evo.EvoDataException;
import com.renratra.module.utilizadores.data.EvoUsrUsersRolesData;

import java.sql.Timestamp;
import java.util.List;

/**
 * Table evo_usr_user.
 */
public abstract class EvoUsrUser extends EvoUsrDataObject {

	protected EvoUsrUser() {
		super("evo_usr_user",
				new String[] { "id", "login", "password", "name", "email", "telemovel", "telefone", "user_level", "active", "deleted_stamp" },
				new Class<?>[] { Integer.class, String.class, String.class, String.class, String.class, String.class, String.class, Integer.class, Boolean.class, Timestamp.class });
	}

	public String getLogin() {
		return (String) get("login");
	}

	public String getPassword() {
		return (String) get("password");
	}

	public Integer getUser_level() {
		return (Integer) get("user_level");
	}

	public List<EvoUsrUsersRolesData> fromEvoUsrUsersRoles_user_id() throws EvoDataException {
		return fromReference(EvoUsrUsersRolesData.class, getId(), "user_id");
	}

	@Override
	public String toString() {
		return getLogin();
	}
}
