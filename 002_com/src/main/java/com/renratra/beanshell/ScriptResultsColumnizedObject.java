package com.renratra.beanshell;

import com.renratra.utils.tables.ColumnizedObjectArray;

/**
 * One row of a script's select; it reads as the value of its display column.
 */
public class ScriptResultsColumnizedObject extends ColumnizedObjectArray {

	private final int displayColumn;

	public ScriptResultsColumnizedObject(Object[] row, int displayColumn) {
		super(row, false);
		this.displayColumn = displayColumn;
	}

	@Override
	public String toString() {
		return String.valueOf(getValue(displayColumn));
	}
}
