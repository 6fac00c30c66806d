package com.renratra.utils.tables;

import com.renratra.utils.tables.formatter.TableCellsFormatter;

import javax.swing.table.AbstractTableModel;

/**
 * Base of the table models: the subclasses give the inner rows and columns, this class shows
 * them through the column names, the view-to-inner column translator and the cell formatter.
 */
public abstract class BaseTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private final String[] names;
	/** Inner column of each view column; null shows the inner columns as they are. */
	private final int[] translator;
	private final TableCellsFormatter formatter;
	private boolean editable = false;
	/** A changeable model grows an empty row when its last row gets data. */
	private boolean changeable = false;

	public BaseTableModel(String[] names, int[] translator) {
		this(names, translator, null);
	}

	public BaseTableModel(String[] names, int[] translator, TableCellsFormatter formatter) {
		super();
		this.names = names;
		this.translator = translator;
		this.formatter = formatter;
	}

	public abstract int innerGetRowCount();

	public abstract Object innerGetValueAt(int rowIndex, int columnIndex);

	protected abstract void innerSetValueAt(Object aValue, int rowIndex, int columnIndex);

	public int innerGetColumnCount() {
		return names == null ? 0 : names.length;
	}

	public String innerGetColumnName(int col) {
		return super.getColumnName(col);
	}

	public boolean innerIsCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	public boolean isRowEmpty(int rowIndex) {
		return false;
	}

	public void appendEmptyRow() {
	}

	protected int translateColumn(int col) {
		return translator == null ? col : translator[col];
	}

	public int getRowCount() {
		return innerGetRowCount();
	}

	public int getColumnCount() {
		return names != null ? names.length : innerGetColumnCount();
	}

	public String getColumnName(int col) {
		return names != null ? names[col] : innerGetColumnName(translateColumn(col));
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = innerGetValueAt(rowIndex, translateColumn(columnIndex));
		if (formatter != null) {
			value = formatter.format(value, rowIndex, columnIndex);
		}
		return value;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return editable && innerIsCellEditable(rowIndex, translateColumn(columnIndex));
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		innerSetValueAt(aValue, rowIndex, translateColumn(columnIndex));
		int last = getRowCount() - 1;
		if (changeable && rowIndex == last && !isRowEmpty(last)) {
			appendEmptyRow();
			fireTableRowsInserted(last + 1, last + 1);
		}
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void setChangeable(boolean changeable) {
		this.changeable = changeable;
	}
}
