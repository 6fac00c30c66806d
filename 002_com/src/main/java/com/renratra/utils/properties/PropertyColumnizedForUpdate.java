/*
 * Adapts a name/value pair to an editable table row: column 0 reads and writes the name, any other
 * index the value, and the name column is listed as editable only when editProperty was set.
 */
package com.renratra.utils.properties;

import com.renratra.utils.tables.ColumnizedObjectForUpdate;

/**
 * One row of the property editor: column 0 the name (editable only when asked), column 1 the
 * value.
 */
public class PropertyColumnizedForUpdate implements ColumnizedObjectForUpdate {

	private String property;
	private String value;
	private final boolean editProperty;

	public PropertyColumnizedForUpdate(String property, String value, boolean editProperty) {
		this.property = property;
		this.value = value;
		this.editProperty = editProperty;
	}

	public String getProperty() {
		return property;
	}

	public String getValue() {
		return value;
	}

	@SuppressWarnings("unchecked")
	public <T> T getValue(int col) {
		// Column 1 and any other index besides 0, such as 5, give the value.
		return (T) (col == 0 ? property : value);
	}

	public void setValueAt(Object newValue, int col) {
		if (col == 0) {
			// A non-String newValue fails here with a ClassCastException.
			property = (String) newValue;
		} else {
			value = (String) newValue;
		}
	}

	public int[] getUpdateableColumns() {
		return editProperty ? new int[] {0, 1} : new int[] {1};
	}
}
