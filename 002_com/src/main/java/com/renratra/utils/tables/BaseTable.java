/*
 * A JTable that installs its own header and Object renderer, with helpers to select a set of rows,
 * lock the header and fix one column's width.
 */
package com.renratra.utils.tables;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * JTable with the project's header (tooltips per column) and cell renderer.
 */
public class BaseTable extends JTable {

	private static final long serialVersionUID = 1L;

	public BaseTable(TableModel model) {
		super(model);
		setDefaultRenderer(Object.class, new BaseTableCellRenderer());
	}

	@Override
	protected JTableHeader createDefaultTableHeader() {
		// JTable calls this while constructing, before any subclass field is set.
		return new BaseTableHeader(columnModel);
	}

	/**
	 * Selects exactly the given view rows.
	 */
	public void setSelectedRows(int[] rows) {
		// Clearing first drops rows selected earlier; each row is then added as its own interval,
		// so unsorted rows are accepted.
		clearSelection();
		for (int row : rows) {
			addRowSelectionInterval(row, row);
		}
		// Scrolls to rows[0], the first row given, which need not be the topmost.
		if (rows.length > 0) {
			scrollRectToVisible(getCellRect(rows[0], 0, true));
		}
	}

	public void setNonResizableNorReordable() {
		getTableHeader().setReorderingAllowed(false);
		getTableHeader().setResizingAllowed(false);
	}

	public void fixColumnWidth(int col, int width) {
		TableColumn column = getColumnModel().getColumn(col);
		column.setMinWidth(width);
		column.setMaxWidth(width);
		column.setPreferredWidth(width);
	}
}
