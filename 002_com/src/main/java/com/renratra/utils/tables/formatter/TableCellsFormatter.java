package com.renratra.utils.tables.formatter;

/**
 * Turns a cell value into the value shown.
 */
public interface TableCellsFormatter {

	public Object format(Object value, int row, int col);
}
