package com.renratra.utils.tables.formatter;

/**
 * Keys and values with a special meaning in a formatter's mappings.
 */
public interface TableCellsFormatterConstants {

	/** Key for a null input. */
	public static final Object IN_NULL = new Object();
	/** Key for any input not listed. */
	public static final Object IN_WILD = new Object();
	/** Output meaning the input itself. */
	public static final Object OUT_WILD = new Object();
}
