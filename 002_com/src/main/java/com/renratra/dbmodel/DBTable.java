/*
 * Holds a table's schema and name as properties, plus column lists that ModelProvider fills after
 * construction. getColumns and getPrimaryKey return the lists themselves, so adding to them
 * changes the table.
 */
package com.renratra.dbmodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A table read by ModelProvider: get("NAME") and get("SCHEMA"), its columns and primary key.
 */
public class DBTable {

	private final Map<String, Object> properties = new HashMap<String, Object>();
	private final List<DBColumn> columns = new ArrayList<DBColumn>();
	private final List<DBColumn> primaryKey = new ArrayList<DBColumn>();

	/**
	 * Package-private, so only code in this package creates tables.
	 */
	DBTable(String schema, String name) {
		properties.put("SCHEMA", schema);
		properties.put("NAME", name);
	}

	public Object get(String property) {
		return properties.get(property);
	}

	public List<DBColumn> getColumns() {
		return columns;
	}

	public List<DBColumn> getPrimaryKey() {
		return primaryKey;
	}
}
