/*
 * Lets the wrapped renderer produce the cell first, then sets the horizontal alignment on the
 * result. The alignment is applied on every call, because a delegate may return one shared
 * component. A component that is not a JLabel passes through unchanged.
 */
package com.renratra.swing.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Wraps a renderer and places its label's content at the given horizontal position
 * (SwingConstants.CENTER, LEFT, RIGHT, ...).
 */
public class CustomPositionCellRenderer implements TableCellRenderer {

	private final TableCellRenderer renderer;
	private final int position;

	public CustomPositionCellRenderer(TableCellRenderer renderer, int position) {
		this.renderer = renderer;
		this.position = position;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component component = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Components that are not labels, such as a check box, keep their own alignment.
		if (component instanceof JLabel) {
			((JLabel) component).setHorizontalAlignment(position);
		}
		return component;
	}
}
