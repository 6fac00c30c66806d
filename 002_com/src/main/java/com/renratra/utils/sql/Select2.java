/*
 * Builds the FROM clause by attaching the tables in order, collecting each ON condition's values
 * before the WHERE and HAVING values that tail adds, then shares Select's clause tail.
 */
package com.renratra.utils.sql;

/**
 * A select over joined tables: joinTypes[i] and joinOn[i] attach tables[i + 1].
 */
public class Select2 extends Select {

	public static final int JOIN_INNER = 0;
	public static final int JOIN_LEFT_OUTER = 1;
	public static final int JOIN_CROSS = 2;

	private static final String[] JOINS = { " INNER JOIN ", " LEFT OUTER JOIN ", " CROSS JOIN " };

	public Select2(String[] tables, Integer[] joinTypes, Expression[] joinOn, String[] fields, Expression where,
			String[] orderBy, String[] groupBy, Expression having, Integer limit) {
		String from = tables[0];
		for (int i = 1; i < tables.length; i++) {
			// Tables past the join types are comma-joined: tables {a, b, c} with joinTypes
			// {JOIN_LEFT_OUTER} give "a LEFT OUTER JOIN b ON (...), c".
			if (joinTypes == null || i > joinTypes.length)
				from += ", " + tables[i];
			else {
				from += JOINS[joinTypes[i - 1]] + tables[i];
				// A cross join takes no ON clause, so its joinOn entry is not read.
				if (joinTypes[i - 1] != JOIN_CROSS) {
					values.addAll(joinOn[i - 1].values);
					from += " ON (" + joinOn[i - 1] + ")";
				}
			}
		}
		sql = "SELECT " + list(fields) + " FROM " + from + tail(where, groupBy, having, orderBy, limit);
	}

	public Select2(String table, Expression where, String... fields) {
		this(table, where, fields, null);
	}

	public Select2(String table, Expression where, String[] fields, String[] orderBy) {
		this(new String[] { table }, null, null, fields, where, orderBy, null, null, null);
	}
}
