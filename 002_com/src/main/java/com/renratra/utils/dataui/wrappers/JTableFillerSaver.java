/*
 * Puts a list of IDObject rows into a SimpleTableWrapper's model and reads them back.
 */
package com.renratra.utils.dataui.wrappers;

import com.renratra.utils.data.IDObject;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.ui.tables.SimpleTableWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a table: fill shows the given list, save gives the rows shown.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class JTableFillerSaver implements ControllableComponent<List<? extends IDObject>> {

	private final SimpleTableWrapper table;

	public JTableFillerSaver(SimpleTableWrapper<? extends IDObject> table) {
		this.table = table;
	}

	@Override
	public void clear() {
		table.getModel().clearAll();
	}

	@Override
	public void fill(List<? extends IDObject> rows) {
		// The model gets its own list, so later changes to the caller's list do not reach the
		// table; null gives an empty table.
		table.getModel().setValues(rows == null ? new ArrayList() : new ArrayList(rows));
	}

	@Override
	public List<? extends IDObject> save() {
		// Returns a new list, so adding or removing rows in it leaves the model alone; the row
		// objects themselves are shared.
		return new ArrayList(table.getModel().getValues());
	}

	@Override
	public void setEnabled(boolean enabled) {
		table.getTable().setEnabled(enabled);
	}
}
