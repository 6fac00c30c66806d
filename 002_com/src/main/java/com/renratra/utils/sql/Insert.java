package com.renratra.utils.sql;

/**
 * INSERT INTO table (c1, c2) VALUES (v1, v2). An array value gives one row per element (the other
 * values repeat); an empty array leaves nothing to run.
 */
public class Insert extends SQLQuery {

	public Insert(String table, Assignment[] assignments) {
		int rows = 1;
		String[] columns = new String[assignments.length];
		for (int i = 0; i < assignments.length; i++) {
			columns[i] = assignments[i].field;
			if (assignments[i].value instanceof Object[])
				rows = ((Object[]) assignments[i].value).length;
		}
		if (rows == 0)
			return;
		String[] lines = new String[rows];
		for (int r = 0; r < rows; r++) {
			String[] line = new String[assignments.length];
			for (int i = 0; i < assignments.length; i++) {
				Object value = assignments[i].value;
				line[i] = param(value instanceof Object[] ? ((Object[]) value)[r] : value, values);
			}
			lines[r] = "(" + list(line) + ")";
		}
		sql = "INSERT INTO " + table + " (" + list(columns) + ") VALUES " + list(lines);
	}
}
