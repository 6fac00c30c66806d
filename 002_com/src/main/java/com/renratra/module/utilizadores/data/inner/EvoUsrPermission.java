/*
 * Row type for evo_usr_permission, with typed accessors over the inherited property map for class,
 * key, description and deleted_date. It also looks up the evo_usr_roles_permissions rows that
 * point at this permission.
 */
package com.renratra.module.utilizadores.data.inner;

import com.renratra.entity.evo.EvoDataException;
import com.renratra.module.utilizadores.data.EvoUsrRolesPermissionsData;

import java.sql.Timestamp;
import java.util.List;

/**
 * Table evo_usr_permission.
 */
public abstract class EvoUsrPermission extends EvoUsrDataObject {

	protected EvoUsrPermission() {
		super("evo_usr_permission",
				new String[] { "id", "class", "key", "description", "deleted_date" },
				new Class<?>[] { Integer.class, String.class, String.class, String.class, Timestamp.class });
	}

	public void setClass_(String class_) {
		set("class", class_);
	}

	/**
	 * The trailing underscore is required because Object.getClass is final and cannot be
	 * overridden; this reads the "class" column.
	 */
	public String getClass_() {
		return (String) get("class");
	}

	public String getKey() {
		return (String) get("key");
	}

	public String getDescription() {
		return (String) get("description");
	}

	public void setKey(String key) {
		set("key", key);
	}

	public void setDescription(String description) {
		set("description", description);
	}

	public void setDeleted_date(Timestamp deleted_date) {
		set("deleted_date", deleted_date);
	}

	public List<EvoUsrRolesPermissionsData> fromEvoUsrRolesPermissions_permission_id() throws EvoDataException {
		// Loads the EvoUsrRolesPermissionsData rows whose permission_id matches this row's
		// getId().
		return fromReference(EvoUsrRolesPermissionsData.class, getId(), "permission_id");
	}
}
