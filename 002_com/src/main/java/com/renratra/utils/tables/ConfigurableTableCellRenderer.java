package com.renratra.utils.tables;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class ConfigurableTableCellRenderer implements TableCellRenderer {
	
	private TableCellRenderer tcr = null;

	public ConfigurableTableCellRenderer() {
		super();
		tcr = new DefaultTableCellRenderer();
	}

	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		VectorTableModel<?> m = (VectorTableModel<?>)table.getModel();
		// The model must be a VectorTableModel and each row object a ConfigurableObject.
		ConfigurableObject cobj = (ConfigurableObject)m.getColumnizedObj(row);

		// Clears the colours of an earlier cell, so the default renderer starts from the table's.
		((DefaultTableCellRenderer)tcr).setBackground(null);
		((DefaultTableCellRenderer)tcr).setForeground(null);
		Component c = tcr.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
		
		// get the background first (attribute 0)
		Color bg = (Color)cobj.getDisplayAttribute(0,column);
		// Colours change only where the row object supplies one for this column. Otherwise the
		// cell keeps the table's colours.
		if (bg != null) {
			c.setBackground(bg);
		}
		
		// get the foreground (attribute 1)
		Color fg = (Color)cobj.getDisplayAttribute(1,column);
		if (fg != null) {
			c.setForeground(fg);
		}
		
		return(c);
	}
}
