/*
 * Sends every read and write to the current inner model. Events from the inner model are re-fired
 * with the wrapper as their source, so a JTable bound to the wrapper keeps one model while the
 * contents are swapped. It starts on an empty DefaultTableModel, so calls work before setModel.
 * setModel moves the wrapper's listener from the old model to the new one and fires a structure
 * change.
 */
package com.renratra.swing.table.model;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * A table model that shows another one, which can be swapped at any time.
 */
public class TableModelWrapper extends AbstractTableModel implements TableModelListener {

	private static final long serialVersionUID = 1L;

	private TableModel model = new DefaultTableModel();

	public TableModelWrapper() {
		super();
		model.addTableModelListener(this);
	}

	public void setModel(TableModel model) {
		// Detaching first stops the old model's later events from reaching the table.
		this.model.removeTableModelListener(this);
		this.model = model;
		model.addTableModelListener(this);
		// A structure change makes the table rebuild its columns, because the new model may have
		// different ones.
		fireTableStructureChanged();
	}

	public TableModel getModel() {
		return model;
	}

	public int getRowCount() {
		return model.getRowCount();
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
		return model.getValueAt(row, col);
	}

	public boolean isCellEditable(int row, int col) {
		return model.isCellEditable(row, col);
	}

	public void setValueAt(Object value, int row, int col) {
		model.setValueAt(value, row, col);
	}

	public void tableChanged(TableModelEvent e) {
		// The row range, column and event type are kept. Example: rows 3 to 4 inserted in the
		// inner model reach listeners as rows 3 to 4 inserted in the wrapper.
		fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
	}
}
