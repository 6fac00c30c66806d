/*
 * A plain JTable over the given model, without BaseTable's header or renderer.
 */
package com.renratra.utils.tables;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class CustomJTable extends JTable {

	private static final long serialVersionUID = 1L;

	public CustomJTable(TableModel model) {
		super(model);
	}
}
