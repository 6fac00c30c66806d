package com.renratra.utils.sql;

public class Update extends SQLQuery {

	/**
	 * Any statement text, run as given (DDL, whole script files).
	 */
	public Update(String query) {
		super(query);
	}

	public Update(String table, Assignment[] set, Expression where) {
		String[] columns = new String[set.length];
		for (int i = 0; i < set.length; i++)
			columns[i] = set[i].field + " = " + param(set[i].value, values);
		sql = "UPDATE " + table + " SET " + list(columns);
		sql += where(where);
	}
}
