/*
 * Renders one column of three Row objects in a BaseTable and checks how each renderer and filter
 * takes colours from the row behind the cell. DimmableTableCellRenderer greys a dimmed row,
 * ConfigurableTableCellRenderer asks the row for its background and foreground, and
 * ColorizedFilter uses the row's own colour. The test also covers the default renderer's choice by
 * value type and the header's tooltip callback. The second test covers how
 * DefaultTableRowAndColumnFormatter maps values to words or icons.
 */
package com.renratra.utils.tables;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import com.renratra.utils.data.Mappable;
import com.renratra.utils.data.MappableObject;
import com.renratra.utils.tables.formatter.DefaultTableRowAndColumnFormatter;

import org.junit.jupiter.api.Test;

class RenderersTest {

	/** A row that is dimmed, coloured and configured by its first cell. */
	static class Row implements DimmableObject, Colorized, ConfigurableObject {
		final Object value;
		final boolean dimmed;
		Row(Object value, boolean dimmed) { this.value = value; this.dimmed = dimmed; }
		@SuppressWarnings("unchecked")
		public <T> T getValue(int col) { return (T) value; }
		public boolean isDimmed() { return dimmed; }
		public Color getColor() { return dimmed ? Color.yellow : null; }
		/**
		 * Attribute 0 gives pink and every other attribute blue, which the configurable renderer
		 * shows as background and foreground; a row that is not dimmed returns null for every
		 * attribute and for its colour.
		 */
		public Object getDisplayAttribute(int attribute, int col) { return dimmed ? (attribute == 0 ? Color.pink : Color.blue) : null; }
	}

	@Test
	void renderersColourRowsByTheirObjects() {
		VectorTableModel<Row> model = new VectorTableModel<>(new String[] { "valor" });
		model.setValues(List.of(new Row("texto", true), new Row(Boolean.TRUE, false), new Row(new ImageIcon(), false)));
		BaseTable table = new BaseTable(model);

		TableCellRenderer base = table.getDefaultRenderer(Object.class);
		// The base renderer picks its component by the value: a label for text, a check box for a
		// Boolean, and a label with an icon for an ImageIcon.
		assertEquals("texto", ((JLabel) base.getTableCellRendererComponent(table, "texto", false, false, 0, 0)).getText());
		assertTrue(((JCheckBox) base.getTableCellRendererComponent(table, Boolean.TRUE, false, false, 1, 0)).isSelected());
		assertNotNull(((JLabel) base.getTableCellRendererComponent(table, model.getValueAt(2, 0), false, false, 2, 0)).getIcon());

		Component dim = new DimmableTableCellRenderer().getTableCellRendererComponent(table, "texto", false, false, 0, 0);
		// Row 0 is dimmed, so its cell turns light grey.
		assertEquals(Color.lightGray, dim.getBackground());
		table.setDefaultRenderer(Object.class, new ConfigurableTableCellRenderer());
		Component conf = table.getDefaultRenderer(Object.class).getTableCellRendererComponent(table, "texto", false, false, 0, 0);
		assertEquals(Color.pink, conf.getBackground());
		assertEquals(Color.blue, conf.getForeground());
		// Row 1 is not dimmed and gives null attributes, so the cell keeps the table's own
		// colours.
		Component plain = table.getDefaultRenderer(Object.class).getTableCellRendererComponent(table, "x", false, false, 1, 0);
		assertEquals(table.getBackground() + " " + table.getForeground(), plain.getBackground() + " " + plain.getForeground());

		JLabel label = new JLabel();
		new ColorizedFilter().filter(label, table, "texto", false, false, 0, 0);
		assertEquals(Color.yellow, label.getBackground());
		// The label is the one the ColorizedFilter coloured yellow from row 0; row 1 here is
		// selected and has no attributes of its own.
		new ConfigurableTableCellFilter().filter(label, table, "x", true, false, 1, 0);
		assertEquals(Color.yellow, label.getBackground(), "a selected cell without its own background keeps it");
		assertEquals(Color.black, label.getForeground());

		BaseTableHeader header = (BaseTableHeader) table.getTableHeader();
		header.setTableHeaderTooltipRetriever(col -> "coluna " + col);
		// With column 0 given a width, the event's x of 10 falls inside it, so the tooltip
		// retriever is asked about column 0.
		table.getColumnModel().getColumn(0).setWidth(100);
		assertEquals("coluna 0", header.getToolTipText(new MouseEvent(header, MouseEvent.MOUSE_MOVED, 0, 0, 10, 5, 0, false)));
	}

	@Test
	void formatterMapsYesAndNo() {
		// In mode 1 a value with no word gives null, while mode 2 below passes such a value
		// through unchanged.
		DefaultTableRowAndColumnFormatter words = new DefaultTableRowAndColumnFormatter(1);
		assertEquals("Sim", words.format("y"));
		assertEquals("Não", words.format("n"));
		assertEquals("-", words.format(null));
		assertNull(words.format("x"), "no wildcard in the words table");

		DefaultTableRowAndColumnFormatter icons = new DefaultTableRowAndColumnFormatter(2);
		assertTrue(icons.format("y") instanceof ImageIcon);
		assertEquals("x", icons.format("x"));
		assertEquals(7, new DefaultTableRowAndColumnFormatter().format(7));
		// A Mappable array supplies the pairs itself, so key 1 maps to um.
		assertEquals("um", new DefaultTableRowAndColumnFormatter(0, new Mappable[] { new MappableObject<>(1, "um") }).format(1));
	}
}
