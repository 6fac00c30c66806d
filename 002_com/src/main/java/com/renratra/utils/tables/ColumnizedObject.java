package com.renratra.utils.tables;

/**
 * A table row whose cells are read by column index.
 */
public interface ColumnizedObject {

	public <T> T getValue(int col);
}
