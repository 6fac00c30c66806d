package com.renratra.dbmodel;

import java.util.HashMap;
import java.util.Map;

/**
 * A column read by ModelProvider: get("NAME"), get("TYPE") and get("LENGTH"). Columns of the same
 * table with the same name are equal.
 */
public class DBColumn {

	private final String table;
	private final Map<String, Object> properties = new HashMap<String, Object>();

	DBColumn(String table, String name, String type, Integer length) {
		this.table = table;
		properties.put("NAME", name);
		properties.put("TYPE", type);
		properties.put("LENGTH", length);
	}

	public Object get(String property) {
		return properties.get(property);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof DBColumn && table.equals(((DBColumn)obj).table) && get("NAME").equals(((DBColumn)obj).get("NAME"));
	}

	@Override
	public int hashCode() {
		return get("NAME").hashCode();
	}
}
