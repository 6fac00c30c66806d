/*
 * Wraps a DefaultTableModel in an ExpandableTableModel and toggles a collapsed node to show and
 * hide its two children. It checks the visible row count, the values shown, and the mapping from
 * visible rows to inner rows.
 */
package com.renratra.utils.tables.expandable;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class ExpandableTableModelTest {

	@Test
	void expandsAndCompressesSubRows() {
		// The inner model holds every node in pre-order; A (collapsed) has two children
		ExpandableObject a = new ExpandableObject(0, new Expandable[] { new ExpandableObject(1), new ExpandableObject(1) }, false);
		ExpandableObject b = new ExpandableObject(0);
		DefaultTableModel inner = new DefaultTableModel(new Object[][] { { "A" }, { "a1" }, { "a2" }, { "B" } }, new Object[] { "nome" });
		ExpandableTableModel m = new ExpandableTableModel(inner);
		m.setExpandables(new Expandable[] { a, b });
		assertEquals(2, m.getRowCount());
		assertEquals("B", m.getValueAt(1, 0));

		m.toggleRows(0);
		assertEquals(4, m.getRowCount());
		assertEquals("a2", m.getValueAt(2, 0));
		// With A open every inner row is visible, so visible row 3 is inner row 3, B.
		assertEquals(3, m.translateVisible(3));

		m.toggleRows(0);
		assertEquals(2, m.getRowCount());
		assertEquals("B", m.getValueAt(1, 0));
	}
}
