package com.renratra.swing.table;

import com.renratra.swing.table.model.TableModelWrapper;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Table with dynamically changeable table model.
 * This provides a possibilty to change the table model during runtime.
 *
 */
public class Table extends JTable {

	private static final long serialVersionUID = 1L;

	private final JPanel toolbar = new JPanel();
	private final TableModelWrapper modelWrapper = new TableModelWrapper();

	/**
	 * Constructs the table with given table model
	 * 
	 * @param model - The table model
	 */
	public Table(TableModel model) {
		setModel(model);
	}

	/**
	 * Constructs the table
	 */
	public Table() {
		super();
	}

	/**
	 * The model goes into the wrapper and JTable shows the wrapper. JTable's constructor calls this
	 * before the wrapper exists; that call goes straight to JTable.
	 */
	@Override
	public void setModel(TableModel model) {
		if (modelWrapper == null) {
			super.setModel(model);
			return;
		}
		modelWrapper.setModel(model);
		super.setModel(modelWrapper);
	}

	/**
	 * Returns the wrapper's model, not JTable's own model field.
	 */
	@Override
	public TableModel getModel() {
		return modelWrapper == null ? super.getModel() : modelWrapper.getModel();
	}

	public JComponent getToolbar() {
		return toolbar;
	}
}
