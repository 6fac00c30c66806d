/*
 * Table model over a Virtual2DArray grid, which stays empty until setValues supplies one. When no
 * column names are given, hasStructure is false, so each setValues also fires a structure change
 * and the column names are read from row 0 of the grid.
 */
package com.renratra.utils.tables;

import com.renratra.utils.arrays.Object2DArray;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.tables.formatter.TableCellsFormatter;

public class Virtual2DTableModel extends BaseTableModel {

	private static final long serialVersionUID = 1L;

	private Virtual2DArray iValues;
	private final boolean hasStructure;

	public Virtual2DTableModel(String[] colNames, int[] translator, TableCellsFormatter formatter) {
		super(colNames, translator, formatter);
		hasStructure = colNames != null;
		iValues = null;
	}

	public Virtual2DTableModel(String[] colNames, TableCellsFormatter formatter) {
		this(colNames, null, formatter);
	}

	public Virtual2DTableModel() {
		this(null, null);
	}

	@Override
	public int innerGetRowCount() {
		if (iValues == null)
			return 0;
		return iValues.rowCount();
	}

	@Override
	public int innerGetColumnCount() {
		if (iValues == null)
			return 0;
		return iValues.columnCount();
	}

	@Override
	public String innerGetColumnName(int col) {
		// Row 0 of the grid supplies the header, and a null cell becomes the string "null". This
		// needs a grid to be set.
		Object value = iValues.get(0, col);
		String name = null;
		if (value == null)
			name = "" + value;
		else
			name = value.toString();
		return name;
	}

	@Override
	public Object innerGetValueAt(int rowIndex, int columnIndex) {
		return iValues.get(rowIndex, columnIndex);
	}

	public void setValues(Virtual2DArray values) {
		iValues = values;
		// The structure event comes before the data event, so the columns are rebuilt before the
		// rows are read.
		if (!hasStructure)
			fireTableStructureChanged();
		fireTableDataChanged();
	}

	@Override
	protected void innerSetValueAt(Object aValue, int rowIndex, int columnIndex) {
		iValues.set(rowIndex, columnIndex, aValue);
		// Only the edited row is reported as updated.
		fireTableRowsUpdated(rowIndex, rowIndex);
	}

	public void clear() {
		// Clearing sets an empty grid rather than null.
		setValues(new Object2DArray(new Object[][] {}));
	}

	public Virtual2DArray getValues() {
		// This is the live grid, so writing to it directly fires no table events.
		return iValues;
	}
}
