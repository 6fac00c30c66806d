package com.renratra.utils.tables.formatter;

/**
 * Turns the values of a column into the values shown.
 */
public interface TableColumnFormatter {

	public Object format(Object value);
}
