/*
 * Renders a cell by the type of its value. Null, Icon and String values reuse this label, a
 * Boolean gets a new JCheckBox, and a string being edited gets a new JTextField. Any other object
 * is shown through its toString text. getTableCellRendererComponent delegates with isEditing
 * false, and the label is then given highlight or white colours by selection. The ActionListener
 * constructor argument is not stored.
 */
package com.renratra.utils.tables;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;

public class BaseTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	public BaseTableCellRenderer() {
		this(null);
	}
	
	public BaseTableCellRenderer(ActionListener globalActionListener) {
		super();
	}
	
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		Component component = null;

		component = getTableCellComponent(table,value,isSelected,hasFocus,false);

		return(component);
	}

	public Component getTableCellComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, boolean isEditing) {
		Component component = null;

		// The same label serves every cell, so a previous cell's text or icon must be cleared
		// before this one is set.
		setText(null);
		setIcon(null);
		
		// A focused cell is painted as selected even when the table does not report it selected.
		if (hasFocus) {
			isSelected = true;
		}

		if (value == null) {
			// set the default, empty, one component
			component = this;
		} else if (value instanceof Boolean) {
			component = new JCheckBox();
			if (((Boolean) value).booleanValue()) {
				((JCheckBox) component).setSelected(true);
			}
			if (hasFocus) {
				((JCheckBox) component).setFocusPainted(true);
			}
		} else if (value instanceof Icon) {
			component = this;
			setIcon((Icon)value);
		} else {
			// value is something weird for which we don't recognize jet
			// getting string representation
			value = value.toString();
		}
		
		// Reached for real strings and for other objects already turned into text. In edit mode a
		// new JTextField carries the text instead of the label.
		if (value instanceof String) {
			if (!isEditing) {
				component = this;
				setText((String)value);
			} else {
				component = new JTextField();
				((JTextField)component).setText((String)value);
			}
		}
		
		// Colours apply only when the label itself is returned; the new checkbox or text field
		// keeps its own defaults.
		if (component instanceof JLabel) {
			// do decoration
			if (isSelected) {
				setBackground(SystemColor.textHighlight);
				setForeground(SystemColor.textHighlightText);
			} else {
				setBackground(Color.white);
				setForeground(SystemColor.textText);
			}
		}

		
		if (isEditing) {
			// Only an editing component asks for focus, so plain rendering never moves it.
			component.requestFocus();
		}
		
		return(component);
	}

}
