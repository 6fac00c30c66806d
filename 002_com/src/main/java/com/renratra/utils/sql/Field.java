/*
 * Names a column and builds comparison Expressions on it through SQLQuery.param.
 */
package com.renratra.utils.sql;

import java.util.ArrayList;
import java.util.List;

/**
 * A column, written as given ("c" or "t.c").
 */
public class Field {

	private final String name;

	public Field(String name) {
		this.name = name;
	}

	public Field(String name, String table) {
		this(table + "." + name);
	}

	public Expression isEqual(Object value) {
		// A null value gives "c IS NULL" with no parameter, since "= NULL" is never true in SQL.
		return value == null ? compare(" IS NULL", null) : compare(" = ", value);
	}

	public Expression isDifferent(Object value) {
		return value == null ? compare(" IS NOT NULL", null) : compare(" <> ", value);
	}

	public Expression isLike(String pattern) {
		return compare(" LIKE ", pattern);
	}

	private Expression compare(String operator, Object value) {
		List<Object> values = new ArrayList<Object>();
		if (value == null)
			return new Expression(name + operator, values);
		// A Field value is written inline: new Field("a").isEqual(new Field("b")) gives "a = b"
		// with no parameters.
		return new Expression(name + operator + SQLQuery.param(value, values), values);
	}

	@Override
	public String toString() {
		return name;
	}
}
