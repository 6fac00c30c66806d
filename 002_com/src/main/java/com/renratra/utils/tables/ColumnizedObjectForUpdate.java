package com.renratra.utils.tables;

/**
 * A table row whose listed columns may be edited.
 */
public interface ColumnizedObjectForUpdate extends ColumnizedObject {

	public void setValueAt(Object value, int col);

	public int[] getUpdateableColumns();
}
