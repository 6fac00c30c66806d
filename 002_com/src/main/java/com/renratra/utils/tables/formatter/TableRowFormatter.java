package com.renratra.utils.tables.formatter;

/**
 * Turns the values of a row into the values shown.
 */
public interface TableRowFormatter {

	public Object format(Object value);
}
