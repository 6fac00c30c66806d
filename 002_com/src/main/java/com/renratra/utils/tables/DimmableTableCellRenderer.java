/*
 * Wraps another renderer, or a DefaultTableCellRenderer when none is given. It greys unselected
 * cells whose row object reports itself dimmed and sets white otherwise. The row object comes from
 * the table's VectorTableModel and must implement DimmableObject.
 */
package com.renratra.utils.tables;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class DimmableTableCellRenderer implements TableCellRenderer {
	
	private TableCellRenderer tcr = null;

	public DimmableTableCellRenderer() {
		super();
		tcr = new DefaultTableCellRenderer();
	}
	
	public DimmableTableCellRenderer(TableCellRenderer renderer) {
		super();
		tcr = renderer; 
	}

	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		VectorTableModel<?> m = (VectorTableModel<?>)table.getModel();
		DimmableObject dimm = (DimmableObject)m.getColumnizedObj(row);
		
		// The wrapped renderer runs first, so the colour set below overrides its background.
		// Selected cells keep the wrapped renderer's colour.
		Component c = tcr.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
		
		// set the background
		if (!isSelected) {
			if (dimm.isDimmed()) {
				c.setBackground(Color.lightGray);
			} else {
				// set the default color
				c.setBackground(Color.white);
			}
		}
		
		return(c);
	}
}
