/*
 * Checks that Table reports columns and rows from whichever model was set last, including rows
 * added to that model later, and that the model constructor works the same way. Also checks that
 * EvoCheckboxEditor on a plain JTable writes the ticked value to the model and ends editing after
 * one click.
 */
package com.renratra.swing.table;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class TableTest {

	@Test
	void tableSwapsItsModel() {
		Table table = new Table();
		assertEquals(0, table.getRowCount());
		DefaultTableModel a = new DefaultTableModel(new Object[][] { { "x" } }, new Object[] { "A" });
		DefaultTableModel b = new DefaultTableModel(new Object[][] { { 1, 2 }, { 3, 4 } }, new Object[] { "B", "C" });
		table.setModel(a);
		assertEquals("A", table.getColumnName(0));
		assertEquals("x", table.getValueAt(0, 0));
		table.setModel(b);
		assertSame(b, table.getModel());
		assertEquals(2, table.getColumnCount());
		b.addRow(new Object[] { 5, 6 });
		// A row added to b after setModel shows up, so the table reads the live model rather than
		// a snapshot.
		assertEquals(3, table.getRowCount());
		assertEquals(6, table.getValueAt(2, 1));
		assertEquals("x", new Table(a).getValueAt(0, 0));
	}

	@Test
	void checkboxEditorCommitsTheTick() {
		DefaultTableModel model = new DefaultTableModel(new Object[][] { { Boolean.FALSE } }, new Object[] { "Activo" });
		JTable table = new JTable(model);
		table.setDefaultEditor(Object.class, new EvoCheckboxEditor(new JCheckBox()));
		// editCellAt must succeed, or getEditorComponent below gives no checkbox to click.
		assertTrue(table.editCellAt(0, 0));
		((JCheckBox) table.getEditorComponent()).doClick();
		assertEquals(Boolean.TRUE, model.getValueAt(0, 0));
		// The click alone must end editing; stopCellEditing is never called here.
		assertFalse(table.isEditing());
	}
}
