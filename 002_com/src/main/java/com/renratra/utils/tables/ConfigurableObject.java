package com.renratra.utils.tables;

/**
 * A row that sets the display of each cell: attribute 0 is the background, 1 the foreground.
 */
public interface ConfigurableObject extends ColumnizedObject {

	public Object getDisplayAttribute(int attribute, int col);
}
