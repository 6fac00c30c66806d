package com.renratra.utils.sql;

import java.util.ArrayList;
import java.util.List;

/**
 * A statement for an Executer: its text, with a "?" for each value the executer binds, in order.
 */
public abstract class SQLQuery {

	/**
	 * Null when there is nothing to run (an Insert of an empty array).
	 */
	protected String sql;
	protected final List<Object> values = new ArrayList<Object>();

	protected SQLQuery() {
	}

	protected SQLQuery(String sql) {
		this.sql = sql;
	}

	public String getSQL() {
		return sql;
	}

	public Object[] getValues() {
		return values.toArray();
	}

	@Override
	public String toString() {
		return sql;
	}

	/**
	 * A Field is written as its column and null as NULL; any other value becomes a parameter.
	 */
	static String param(Object value, List<Object> values) {
		if (value == null)
			return "NULL";
		if (value instanceof Field)
			return value.toString();
		values.add(value);
		return "?";
	}

	static String list(String[] names) {
		return String.join(", ", names);
	}

	protected String where(Expression where) {
		if (where == null)
			return "";
		values.addAll(where.values);
		return " WHERE " + where;
	}
}
