/*
 * One table row: values in COLUMNS order, plus the file id, which no column shows.
 */
package com.renratra.module.gestordocumental.simple;

import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.tables.ColumnizedObject;

/**
 * One row of DocumentSimplePanel's table: category, name, details and the type icon.
 */
public class FileTableObject implements ColumnizedObject {
	public static String[] COLUMNS = new String[]{"Categoria", "Nome", "Detalhes", "Tipo"};

	private final Integer fileID;
	private final Object[] values;

	public FileTableObject(Integer fileID, IDObject category, String name, String comment, EvoIcon icon) {
		this.fileID = fileID;
		this.values = new Object[]{category, name, comment, icon};
	}

	public Integer getFileID() {
		return fileID;
	}

	@SuppressWarnings("unchecked")
	public <T> T getValue(int col) {
		// The cast is unchecked, so the caller's type must suit the column (col 3 holds the
		// EvoIcon); a col outside 0 to 3 throws.
		return (T) values[col];
	}
}
