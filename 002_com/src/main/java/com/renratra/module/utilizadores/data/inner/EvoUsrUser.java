/*
 * Row type for evo_usr_user, with typed getters and setters over the inherited property map for
 * login, password, name, email, telemovel, telefone, user_level, active and deleted_stamp. It also
 * looks up the user's rows in evo_usr_users_roles.
 */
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
		// Ten names pair by position with ten classes: user_level is Integer, active Boolean,
		// deleted_stamp Timestamp, and the other non-id columns String.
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

	public void setUser_level(Integer user_level) {
		set("user_level", user_level);
	}

	public void setLogin(String login) {
		set("login", login);
	}

	public void setPassword(String password) {
		set("password", password);
	}

	public String getName() {
		return (String) get("name");
	}

	public void setName(String name) {
		set("name", name);
	}

	public String getEmail() {
		return (String) get("email");
	}

	public void setEmail(String email) {
		set("email", email);
	}

	public String getTelemovel() {
		return (String) get("telemovel");
	}

	public void setTelemovel(String telemovel) {
		set("telemovel", telemovel);
	}

	public String getTelefone() {
		return (String) get("telefone");
	}

	public void setTelefone(String telefone) {
		set("telefone", telefone);
	}

	/**
	 * The stored Boolean comes back as it is, so an unset active flag gives null, not false.
	 */
	public Boolean getActive() {
		return (Boolean) get("active");
	}

	public void setActive(Boolean active) {
		set("active", active);
	}

	public void setDeleted_stamp(Timestamp deleted_stamp) {
		set("deleted_stamp", deleted_stamp);
	}

	/**
	 * The user's roles. Its callers catch nothing, so a failure comes as a RuntimeException.
	 */
	public List<EvoUsrUsersRolesData> fromEvoUsrUsersRoles_user_id() {
		try {
			// Matches evo_usr_users_roles rows on user_id against this row's getId().
			return fromReference(EvoUsrUsersRolesData.class, getId(), "user_id");
		} catch (EvoDataException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String toString() {
		// The login stands for the user in string form; it is null when unset.
		return getLogin();
	}
}
