package com.renratra.utils.tables;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Adjusts a cell renderer's label after it has been set up.
 */
public interface TableCellRendererFilter {

	public void filter(JLabel renderer, JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column);
}
