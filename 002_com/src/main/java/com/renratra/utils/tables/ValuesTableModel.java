package com.renratra.utils.tables;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * TableModel holding rows of values and tracking
 * which cells have been changed.
 */
public class ValuesTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	private String[] iColumnNames;
	private final List<Object[]> iContents = new ArrayList<Object[]>();
	private final List<boolean[]> iChanged = new ArrayList<boolean[]>();
	private boolean iGlobalChanged;
	private boolean iEditable;

	public ValuesTableModel(String[] columnNames, boolean editable) {
		super();
		iColumnNames = columnNames;
		iEditable = editable;
		// An editable model always keeps one trailing blank row for entering data; a read-only one
		// starts empty.
		initContents();
	}

	public int getColumnCount() {
		return(iColumnNames.length);
	}

	public int getRowCount() {
		return(iContents.size());
	}

	public String getColumnName(int column) {
		String name;

		if (column >= getColumnCount()) {
			name = null;
		} else {
			name = iColumnNames[column];
		}

		return(name);
	}
	
	public void loadValueAt(Object value, int row, int column) {
		int rowCount = getRowCount();
		setValueAt(value, row, column);
		// Values loaded this way do not count as changes. A row that setValueAt refused or deleted
		// has no flags to clear.
		if ((row < getRowCount()) && (getRowCount() >= rowCount)) {
			iChanged.get(row)[column] = false;
		}
	}

	public void setValueAt(Object value, int row, int column) {
		int rowCount;
		int columnCount;
		boolean[] rowChanges;
		Object[] rowContents;
		boolean empty;

		rowCount = getRowCount();
		// When editable, the last existing row is the blank entry row and row == rowCount is
		// rejected. When read-only, row == rowCount appends.
		if ((row>rowCount)||((row==rowCount)&&(iEditable))) {
			// invalid row parameter
			return;
		}
		// Writing into the trailing blank row appends a new blank row. For example, with 2 data
		// rows and 1 blank row, setting row 2 adds row 3.
		if (((row==rowCount-1)&&(iEditable))||((row==rowCount)&&(!iEditable))) {
			// special case adding one more row
			columnCount = getColumnCount();
			iContents.add(new Object[columnCount]);
			rowChanges = new boolean[columnCount];
			for(int n=0; n<columnCount; n++) {
				rowChanges[n] = false;
			}
			iChanged.add(rowChanges);
		}
		// The new value is stored before the empty check, so that check sees it.
		iChanged.get(row)[column] = true;
		iContents.get(row)[column] = value;
		// A row whose cells are all null or "" is deleted. Any non-String, non-null cell counts as
		// data.
		if ((value == null)||((value instanceof String)&&(((String) value).length() == 0))) {
			// if value is empty, check if whole row is empty
			// by browsing other columns, and if so then
			// delete this row
			rowContents = iContents.get(row);
			empty = true;
			for(int i=0; i<rowContents.length; i++) {
				if ((rowContents[i]!=null)&&(!(rowContents[i] instanceof String))||
					((rowContents[i]!=null)&&(((String) rowContents[i]).length() > 0))) {
					empty = false;
				}
			}
			if (empty) {
				deleteRow(row);
				return;
			}
		}
		// rowCount is taken from before the append: an editable model has just added the blank row
		// after this one, a read-only one has just added this row.
		if ((row == rowCount - 1) && iEditable) {
			fireTableRowsInserted(row+1, row+1);
		} else if (row == rowCount) {
			fireTableRowsInserted(row, row);
		} else {
			fireTableCellUpdated(row, column);
		}
	}

	public Object getValueAt(int row, int column) {
		if (row >= getRowCount()) {
			return(null);
		} else {
			return(iContents.get(row)[column]);
		}
	}

	public void deleteRow(int row) {
		iContents.remove(row);
		iChanged.remove(row);
		fireTableRowsDeleted(row, row);
		// The deleted row's flags go with it, so the global flag records that a change happened.
		iGlobalChanged = true;
	}

	public boolean isCellEditable(int row, int column) {
		if (iEditable) {
			return(true);
		}
		return(false);
	}

	public List<boolean[]> getChanged() {
		return(iChanged);
	}
	
	/**
	 * Each row index with at least one flagged cell is listed once.
	 */
	public List<Integer> getChangedLines() {
		List<Integer> changedLines;
		int columnCount;
		boolean[] line;

		changedLines = new ArrayList<Integer>();
		columnCount = getColumnCount();
		for(int n=0; n<iChanged.size(); n++) {
			line = iChanged.get(n);
			for(int m=0; m<columnCount; m++) {
				if (line[m]) {
					changedLines.add(n);
					break;
				}
			}
		}
		return(changedLines);
	}

	public void clearChanged() {
		for(int i=0; i<iChanged.size(); i++) {
			boolean[] line = iChanged.get(i);
			for(int j=0; j<line.length; j++) {
				line[j] = false;
			}
		}
		iGlobalChanged = false;
	}

	public boolean isChanged() {
		if (iGlobalChanged) {
			// After a deletion, changes are reported even when no cell flag is set.
			return(iGlobalChanged);
		}
		for(int i=0; i<iChanged.size(); i++) {
			boolean[] line = iChanged.get(i);
			for(int j=0; j<line.length; j++) {
				if (line[j]) {
					return(true);
				}
			}
		}
		return(false);
	}

	public List<Object[]> getContents() {
		// This is the live list, and in editable mode it includes the trailing blank row.
		return(iContents);
	}

	public void clearContents() {
		initContents();
		fireTableDataChanged();
	}

	private void initContents() {
		iContents.clear();
		if (iEditable) {
			iContents.add(new Object[iColumnNames.length]);
		}
		iChanged.clear();
		if (iEditable) {
			iChanged.add(new boolean[iColumnNames.length]);
		}
		iGlobalChanged = false;
	}
	
}
