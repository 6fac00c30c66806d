/*
 * Row type for evo_usr_users_roles linking a user_id to a role_id. role_id can be read and
 * written, user_id only written.
 */
package com.renratra.module.utilizadores.data.inner;

/**
 * Table evo_usr_users_roles: a role given to a user.
 */
public abstract class EvoUsrUsersRoles extends EvoUsrDataObject {

	protected EvoUsrUsersRoles() {
		super("evo_usr_users_roles",
				new String[] { "id", "user_id", "role_id" },
				new Class<?>[] { Integer.class, Integer.class, Integer.class });
	}

	public Integer getRole_id() {
		return (Integer) get("role_id");
	}

	public void setRole_id(Integer role_id) {
		set("role_id", role_id);
	}

	public void setUser_id(Integer user_id) {
		set("user_id", user_id);
	}
}
