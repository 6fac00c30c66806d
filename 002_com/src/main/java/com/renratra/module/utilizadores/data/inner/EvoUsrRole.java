/*
 * Row type for evo_usr_role, with name, description and deleted_stamp accessors over the inherited
 * property map.
 */
package com.renratra.module.utilizadores.data.inner;

import java.sql.Timestamp;

/**
 * Table evo_usr_role.
 */
public abstract class EvoUsrRole extends EvoUsrDataObject {

	protected EvoUsrRole() {
		super("evo_usr_role",
				new String[] { "id", "name", "description", "deleted_stamp" },
				new Class<?>[] { Integer.class, String.class, String.class, Timestamp.class });
	}

	public String getName() {
		return (String) get("name");
	}

	public void setName(String name) {
		set("name", name);
	}

	public String getDescription() {
		return (String) get("description");
	}

	public void setDescription(String description) {
		set("description", description);
	}

	public void setDeleted_stamp(Timestamp deleted_stamp) {
		set("deleted_stamp", deleted_stamp);
	}

	@Override
	public String toString() {
		// The role appears as its name in string form, so a role whose name is unset gives null
		// here.
		return getName();
	}
}
