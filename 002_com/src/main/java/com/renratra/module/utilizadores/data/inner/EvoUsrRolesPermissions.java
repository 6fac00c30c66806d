package com.renratra.module.utilizadores.data.inner;

/**
 * Table evo_usr_roles_permissions: a grant (remove false) or a negation (remove true) of a
 * permission to a role.
 */
public abstract class EvoUsrRolesPermissions extends EvoUsrDataObject {

	protected EvoUsrRolesPermissions() {
		super("evo_usr_roles_permissions",
				new String[] { "id", "role_id", "permission_id", "remove" },
				new Class<?>[] { Integer.class, Integer.class, Integer.class, Boolean.class });
	}

	public Integer getRole_id() {
		return (Integer) get("role_id");
	}

	public void setRole_id(Integer role_id) {
		set("role_id", role_id);
	}

	public void setPermission_id(Integer permission_id) {
		set("permission_id", permission_id);
	}

	public Boolean getRemove() {
		return (Boolean) get("remove");
	}

	public void setRemove(Boolean remove) {
		set("remove", remove);
	}
}
