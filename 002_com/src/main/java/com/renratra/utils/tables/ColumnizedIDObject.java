package com.renratra.utils.tables;

import com.renratra.utils.data.IDObject;

/**
 * A table row that carries an id.
 */
public interface ColumnizedIDObject extends ColumnizedObject, IDObject {

	public Integer getID();
}
