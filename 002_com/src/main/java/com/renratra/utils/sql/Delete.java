/*
 * Builds DELETE FROM table; a non-null where adds its condition and parameter values.
 */
package com.renratra.utils.sql;

public class Delete extends SQLQuery {

	public Delete(String table, Expression where) {
		sql = "DELETE FROM " + table;
		sql += where(where);
	}
}
