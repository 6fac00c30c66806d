package com.renratra.utils.tables;

import com.renratra.utils.data.MappableObject;

/**
 * An id with its text, shown as a one-column row.
 */
public class ColumnizedMappable extends MappableObject<Integer> implements ColumnizedIDObject {

	public ColumnizedMappable(Integer id, String text) {
		super(id, text);
	}

	@SuppressWarnings("unchecked")
	public <T> T getValue(int col) {
		return (T) getValue();
	}
}
