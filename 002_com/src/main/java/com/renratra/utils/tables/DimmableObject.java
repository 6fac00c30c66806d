package com.renratra.utils.tables;

/**
 * A row that may be shown dimmed.
 */
public interface DimmableObject extends ColumnizedObject {

	public boolean isDimmed();
}
