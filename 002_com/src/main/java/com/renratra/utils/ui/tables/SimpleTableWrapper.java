/*
 * Shows rows that carry ids in a BaseTable inside a scroll pane that fills the panel. The
 * constructor builds the VectorTableModel from the column names alone; callers fill and read it
 * through getModel and reach the table through getTable.
 */
package com.renratra.utils.ui.tables;

import com.renratra.utils.data.IDObject;
import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.VectorTableModel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A scrolled BaseTable over a VectorTableModel of rows with ids.
 */
public class SimpleTableWrapper<T extends IDObject> extends JPanel {

	private static final long serialVersionUID = 1L;

	private final VectorTableModel<T> model;
	private final BaseTable table;

	public SimpleTableWrapper(String[] columns) {
		super(new BorderLayout());
		model = new VectorTableModel<T>(columns);
		table = new BaseTable(model);
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	public BaseTable getTable() {
		return table;
	}

	public VectorTableModel<T> getModel() {
		return model;
	}
}
