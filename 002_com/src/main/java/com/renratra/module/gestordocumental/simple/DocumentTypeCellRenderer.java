/*
 * Renders a table cell as a small EvoIcon with the icon's name as tooltip; any other value gives
 * an empty cell.
 */
package com.renratra.module.gestordocumental.simple;

import com.renratra.ui.icon.EvoIcon;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws a cell's EvoIcon, with the icon's name as its tooltip.
 */
public class DocumentTypeCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Null instead of the value keeps the base renderer from printing the icon as text, yet it
		// still applies selection and focus colours.
		JLabel label = (JLabel) super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
		EvoIcon icon = (value instanceof EvoIcon) ? (EvoIcon) value : null;
		label.setIcon(icon == null ? null : icon.getIcon(EvoIcon.EvoIconSize.SMALL));
		label.setToolTipText(icon == null ? null : icon.getName());
		return label;
	}
}
