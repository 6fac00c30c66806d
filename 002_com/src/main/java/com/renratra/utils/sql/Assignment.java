package com.renratra.utils.sql;

/**
 * A column and the value it gets; in an Insert an array value gives one row per element.
 */
public class Assignment {

	final String field;
	final Object value;

	public Assignment(String field, Object value) {
		this.field = field;
		this.value = value;
	}

	public Assignment(Field field, Object value) {
		this(field.toString(), value);
	}
}
