/*
 * Sets a label renderer's colours from the row's ConfigurableObject. It asks for a per-column
 * background as attribute 0 and a foreground as attribute 1.
 */
package com.renratra.utils.tables;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JTable;

public class ConfigurableTableCellFilter implements TableCellRendererFilter {

	public ConfigurableTableCellFilter() {
		super();
	}

	public void filter(JLabel renderer, JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		VectorTableModel<?> m = (VectorTableModel<?>)table.getModel();
		ConfigurableObject cobj = (ConfigurableObject)m.getColumnizedObj(row);

		// get the background first (attribute 0)
		Color bg = (Color)cobj.getDisplayAttribute(0,column);
		// A configured background overrides even the selection colour. Without one, selected cells
		// keep theirs and others become white.
		if (bg != null) {
			renderer.setBackground(bg);
		} else if (!isSelected) {
			// set the default color
			renderer.setBackground(Color.white);
		}
		
		// get the foreground (attribute 1)
		Color fg = (Color)cobj.getDisplayAttribute(1,column);
		// Foreground falls back to black whether or not the cell is selected.
		if (fg != null) {
			renderer.setForeground(fg);
		} else {
			// set the default color
			renderer.setForeground(Color.black);
		}
	}

}
