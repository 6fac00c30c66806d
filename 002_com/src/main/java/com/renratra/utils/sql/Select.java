/*
 * Builds SELECT statements, or takes finished text, keeping the parameter values of each condition
 * in the order they appear.
 */
package com.renratra.utils.sql;

public class Select extends SQLQuery {

	/**
	 * For subclasses that assemble sql themselves.
	 */
	protected Select() {
	}

	public Select(String query) {
		super(query);
	}

	public Select(String[] tables, String[] fields, Expression where) {
		this(tables, fields, where, null, null);
	}

	public Select(String[] tables, String[] fields, Expression where, String[] orderBy, String[] groupBy) {
		sql = "SELECT " + list(fields) + " FROM " + list(tables) + tail(where, groupBy, null, orderBy, null);
	}

	/**
	 * Clauses follow SQL order, and where values are added before having values to match the "?"
	 * order; empty groupBy or orderBy arrays add nothing.
	 */
	protected String tail(Expression where, String[] groupBy, Expression having, String[] orderBy, Integer limit) {
		String result = where(where);
		if (groupBy != null && groupBy.length > 0)
			result += " GROUP BY " + list(groupBy);
		if (having != null) {
			values.addAll(having.values);
			result += " HAVING " + having;
		}
		if (orderBy != null && orderBy.length > 0)
			result += " ORDER BY " + list(orderBy);
		if (limit != null)
			result += " LIMIT " + limit;
		return result;
	}
}
