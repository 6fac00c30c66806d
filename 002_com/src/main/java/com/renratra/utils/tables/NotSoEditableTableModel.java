/*
 * Keeps rows of strings and lets a cell be edited only when its column is in the editable-column
 * list and its row is in the editable-row list. The row list starts empty, so nothing is editable
 * until setEditableRows is called. Writing at or past the end appends one row, and reads outside
 * the bounds return null.
 */
package com.renratra.utils.tables;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Default editable TableModel with possible 
 * restrictions on which cells are editable.
 */
public class NotSoEditableTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;
	
	private final String[] iColumnNames;
	private final List<String[]> iContents = new ArrayList<String[]>();
	private int[] iColEdit;
	
	/* Different rows may require editing */
	private int[] iRowEdit = new int[0];

	/**
	 * editableColumns lists the editable column indexes. No row is editable until setEditableRows is called.
	 */
	public NotSoEditableTableModel(String[] columnNames, int[] editableColumns) {
		super();
		iColumnNames = columnNames;
		iColEdit = editableColumns;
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

	public void setValueAt(Object value, int row, int column) {
		
		// Null is stored as an empty string, every value is kept as its toString text, and writes
		// to columns beyond the names are ignored.
		if ( value == null ) value = "";
		if ( column >= iColumnNames.length ) return;
		
		if (row < iContents.size()) {
			iContents.get(row)[column] = value.toString();
			fireTableCellUpdated(row, column);
		} else {
			// Any index at or past the end appends at the end, not at that index: with 2 rows,
			// writing row 5 creates row 2. The other cells of the new row stay null.
			String[] newRow = new String[iColumnNames.length];
			newRow[column] = value.toString(); 
			iContents.add(newRow);
			fireTableRowsInserted(iContents.size()-1, iContents.size()-1);
		}
	}

	public Object getValueAt(int row, int column) {
		if ( row < iContents.size() && column < iColumnNames.length ) return iContents.get(row)[column];
		else return null;
	}

	public void deleteRow(int row) {
		// Later rows move up, but the editable-row indexes are kept as they are and then name the
		// shifted rows.
		iContents.remove(row);
		fireTableRowsDeleted(row, row);
	}
	
	public void deleteAll() {
		iContents.clear();
		fireTableDataChanged();
	}

	public boolean isCellEditable(int row, int column) {
		// Both lists are scanned in full: columns {1} with rows {0,3} make only (0,1) and (3,1)
		// editable.
		for (int i = 0; i < iColEdit.length ; i++ ) {
			if ( iColEdit[i] == column ) {
				for (int j = 0; j < iRowEdit.length ; j++ ) {
					if ( iRowEdit[j] == row ) {
						return(true);
					}
				}
			}
		}
		return(false);
	}
	
	public void setEditableRows(int[] editableRows) {
		// The array is stored and returned as given, not copied.
		iRowEdit = editableRows;
	}
	
	public int[] getEditableRows() {
		return iRowEdit;
	}
	
}
