/*
 * Presents another table model's rows in sorted order through rows, an array mapping each shown
 * row to an inner row; reads and edits pass through that mapping. Each change of the inner model
 * or of the sort settings rebuilds rows in sort() before listeners are told, so they see a mapping
 * sized to the inner rows.
 */
package com.renratra.utils.tables.models;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Shows another model's rows sorted by one column. A click on a column header sorts by it, a
 * second click reverses the order. translateRow gives the inner row of a shown row.
 */
public class SortableModel extends AbstractTableModel implements TableModelListener {

	private static final long serialVersionUID = 1L;

	private final TableModel model;
	private Integer[] rows = new Integer[0];
	/**
	 * -1 leaves rows in inner order.
	 */
	private int sortColumn = -1;
	private boolean ascending = true;

	public SortableModel(TableModel model) {
		super();
		this.model = model;
		model.addTableModelListener(this);
		// Builds rows at once; otherwise the model would report no rows until the first change
		// event.
		sort();
	}

	public int translateRow(int viewRow) {
		return rows[viewRow];
	}

	public int getRowCount() {
		return rows.length;
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public String getColumnName(int col) {
		return model.getColumnName(col);
	}

	public Class<?> getColumnClass(int col) {
		return model.getColumnClass(col);
	}

	public Object getValueAt(int row, int col) {
		return model.getValueAt(translateRow(row), col);
	}

	public boolean isCellEditable(int row, int col) {
		return model.isCellEditable(translateRow(row), col);
	}

	public void setValueAt(Object value, int row, int col) {
		model.setValueAt(value, translateRow(row), col);
	}

	public void sortByColumn(int col, boolean ascending) {
		this.sortColumn = col;
		this.ascending = ascending;
		fireTableDataChanged();
	}

	/**
	 * Sorts again before telling the listeners.
	 */
	public void fireTableDataChanged() {
		sort();
		super.fireTableDataChanged();
	}

	public void tableChanged(TableModelEvent e) {
		// A HEADER_ROW event means the columns changed, so listeners get a structure change
		// instead of a data change.
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
			sort();
			fireTableStructureChanged();
		} else {
			fireTableDataChanged();
		}
	}

	private void sort() {
		rows = new Integer[model.getRowCount()];
		for (int n = 0; n < rows.length; n++) {
			rows[n] = n;
		}
		// A sort column beyond the inner column count, for example after columns were removed,
		// leaves the inner order.
		if (sortColumn >= 0 && sortColumn < model.getColumnCount()) {
			Comparator<Integer> c = (a, b) -> compare(model.getValueAt(a, sortColumn), model.getValueAt(b, sortColumn));
			// Arrays.sort on objects is stable, so rows with equal keys keep their inner order in
			// both directions.
			Arrays.sort(rows, ascending ? c : c.reversed());
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static int compare(Object a, Object b) {
		if (a == null || b == null) {
			return a == b ? 0 : (a == null ? -1 : 1);
		}
		// Mixed or non-Comparable values compare as text ignoring case, so Integer 10 against Long
		// 9 compares "10" with "9" and sorts first.
		if (a instanceof Comparable && a.getClass().equals(b.getClass())) {
			return ((Comparable) a).compareTo(b);
		}
		return a.toString().compareToIgnoreCase(b.toString());
	}

	public void addMouseListenerToHeaderInTable(final JTable table) {
		table.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int viewColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
				if (viewColumn < 0) {
					return;
				}
				int col = table.convertColumnIndexToModel(viewColumn);
				sortByColumn(col, col == sortColumn ? !ascending : true);
			}
		});
	}
}
