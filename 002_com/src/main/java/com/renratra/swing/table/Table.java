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
	 * The model is kept only in the wrapper and is not handed to JTable here.
	 */
	@Override
	public void setModel(TableModel model) {
		modelWrapper.setModel(model);
	}

	/**
	 * Returns the wrapper's model, not JTable's own model field.
	 */
	@Override
	public TableModel getModel() {
		return modelWrapper.getModel();
	}

	public JComponent getToolbar() {
		return toolbar;
	}
}
