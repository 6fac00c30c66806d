/*
 * Pairs condition text with the values for its "?" marks in text order; and/or return new
 * expressions, leaving both operands unchanged.
 */
package com.renratra.utils.sql;

import java.util.ArrayList;
import java.util.List;

/**
 * A condition with its parameter values; and/or wrap both sides in parentheses.
 */
public class Expression {

	private final String sql;
	final List<Object> values;

	Expression(String sql, List<Object> values) {
		this.sql = sql;
		this.values = values;
	}

	public Expression and(Expression other) {
		return join(" AND ", other);
	}

	public Expression or(Expression other) {
		return join(" OR ", other);
	}

	private Expression join(String operator, Expression other) {
		// This side's values go first, matching the text order: "x = ?" [1] AND "y = ?" [2] gives
		// "(x = ? AND y = ?)" with [1, 2].
		List<Object> all = new ArrayList<Object>(values);
		all.addAll(other.values);
		return new Expression("(" + sql + operator + other.sql + ")", all);
	}

	@Override
	public String toString() {
		return sql;
	}
}
