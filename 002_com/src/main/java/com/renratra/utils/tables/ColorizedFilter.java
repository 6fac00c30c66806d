/*
 * Colours a label renderer's background from the row object, which must be Colorized, in a
 * VectorTableModel. Selected cells keep the selection colour, and a row without a colour gets
 * white.
 */
package com.renratra.utils.tables;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JTable;

public class ColorizedFilter implements TableCellRendererFilter {

	public ColorizedFilter() {
		super();
	}
	
	public void filter(JLabel renderer, JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Both casts throw ClassCastException for another model or row type.
		VectorTableModel<?> m = (VectorTableModel<?>)table.getModel();
		Colorized colorized = (Colorized)m.getColumnizedObj(row);
		if (!isSelected) {
			Color c = colorized.getColor();
			if (c != null) {
				renderer.setBackground(c);
			} else {
				// set the default color
				renderer.setBackground(Color.white);
			}
		}
	}

}
