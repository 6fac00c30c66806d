/*
 * Exercises the table models alone and inside tables. It covers a VectorTableModel of Row objects
 * that edits only the columns each row declares and adds a blank row, a Virtual2DTableModel that
 * shows chosen data columns, and a SortableModel that sorts again when that data changes. It also
 * covers ValuesTable and ValuesTableModel with their change tracking and insert events, and
 * NotSoEditableTableModel with its editable rows and columns.
 */
package com.renratra.utils.tables;

import static org.junit.jupiter.api.Assertions.*;

import com.renratra.utils.arrays.Object2DArray;
import com.renratra.utils.tables.models.SortableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableRowSorter;

import org.junit.jupiter.api.Test;

class TableModelsTest {

	/** A row whose second column may be edited. */
	static class Row implements ColumnizedObjectForUpdate {
		final Object[] v;
		Row(Object... v) { this.v = v; }
		@SuppressWarnings("unchecked")
		public <T> T getValue(int col) { return (T) v[col]; }
		/**
		 * Only column 1 is updateable, and setValueAt writes straight into the array kept from the
		 * constructor.
		 */
		public void setValueAt(Object value, int col) { v[col] = value; }
		public int[] getUpdateableColumns() { return new int[] { 1 }; }
	}

	@Test
	void vectorAndVirtual2DModelsShowTheirRows() {
		// An editable, changeable VectorTableModel grows a blank row once its last row gets data
		VectorTableModel<Row> m = new VectorTableModel<>(new String[] { "nome", "valor" }, null, true, () -> new Row("", ""));
		m.setEditable(true);
		// The second row is already blank, so the data starts as one filled row and the blank one.
		m.setValues(List.of(new Row("a", "1"), new Row("", "")));
		assertEquals("a", m.getValueAt(0, 0));
		assertFalse(m.isCellEditable(0, 0));
		assertTrue(m.isCellEditable(0, 1));
		// Filling the blank row 1 makes it the last row with data, so a new blank row is added,
		// giving 3 rows.
		m.setValueAt("2", 1, 1);
		assertEquals(3, m.getRowCount());
		assertEquals("2", m.getValueAt(1, 1));
		// swapRows moves that row, with its value 2, to index 0.
		m.swapRows(0, 1);
		assertEquals("2", m.getValueAt(0, 1));

		// the translator shows data columns 1 and 2; column 0 (the id) stays in the data
		Virtual2DTableModel v = new Virtual2DTableModel(new String[] { "Nome", "Idade" }, new int[] { 1, 2 }, null);
		v.setValues(new Object2DArray(new Object[][] { { 7, "Ana", 30 }, { 8, "Rui", 40 } }));
		assertEquals(2, v.getColumnCount());
		assertEquals("Idade", v.getColumnName(1));
		assertEquals("Rui", v.getValueAt(1, 0));
		// getValues gives the full data, where row 1's first column is Rui's id, 8.
		assertEquals(Integer.valueOf(8), v.getValues().get(1, 0));

		// sorted view, as ListedPanel wraps it
		SortableModel s = new SortableModel(v);
		// Sorting Idade with false puts Rui, 40, ahead of Ana, 30; translateRow maps view row 0
		// back to data row 1.
		s.sortByColumn(1, false);
		assertEquals("Rui", s.getValueAt(0, 0));
		assertEquals(1, s.translateRow(0));
		// Zé, 50, goes to the top under the same sort without another sortByColumn call.
		v.setValues(new Object2DArray(new Object[][] { { 7, "Ana", 30 }, { 8, "Rui", 40 }, { 9, "Zé", 50 } }));
		assertEquals("Zé", s.getValueAt(0, 0), "a change of the data sorts again");
	}

	@Test
	void clearAllEmptiesASortedTable() {
		VectorTableModel<Row> m = new VectorTableModel<>(new String[] { "nome", "valor" });
		JTable table = new BaseTable(m);
		// The row sorter sits between the table and the model, so the table's row count only drops
		// to 0 if clearAll tells the listeners about the removal.
		table.setRowSorter(new TableRowSorter<>(m));
		m.setValues(List.of(new Row("a", "1"), new Row("b", "2")));
		m.clearAll();
		assertEquals(0, table.getRowCount());
	}

	@Test
	void valuesTableTracksChangesAndKeepsABlankRow() {
		JScrollPane pane = new JScrollPane();
		pane.setSize(500, 200);
		// Column a is fixed at 100 wide, while b is given ValuesTable.USE_AVAILABLE within the
		// 500-wide pane.
		ValuesTable table = new ValuesTable(pane, new String[] { "a", "b" }, new int[] { 100, ValuesTable.USE_AVAILABLE }, null, true);
		assertEquals(100, table.getColumn("a").getWidth());
		assertEquals(1, table.getRowCount(), "the blank entry row");

		// Loading into the blank row 0 fills it, so a new blank row follows, giving 2 rows.
		table.loadValueAt("x", 0, 0);
		assertEquals(2, table.getRowCount());
		assertFalse(table.isChanged(), "loaded values are no change");
		// setValueAt counts as a change, unlike loadValueAt, and records row 0 as changed.
		table.setValueAt("y", 0, 1);
		assertEquals(List.of(0), table.getChangedLines());
		// Emptying both cells of row 0, once with an empty string and once with null, is what
		// removes the row.
		table.setValueAt("", 0, 0);
		table.setValueAt(null, 0, 1);
		assertEquals(1, table.getRowCount(), "an emptied row is deleted");
		assertTrue(table.isChanged());

		// read-only: writing past the end appends, and the table hears of the new row
		ValuesTableModel ro = new ValuesTableModel(new String[] { "a" }, false);
		List<Integer> inserted = new ArrayList<>();
		// Records the first row of each insert event, to show which writes add a row.
		ro.addTableModelListener(e -> { if (e.getType() == TableModelEvent.INSERT) inserted.add(e.getFirstRow()); });
		ro.setValueAt("p", 0, 0);
		ro.setValueAt("q", 1, 0);
		assertEquals(2, ro.getRowCount());
		assertFalse(ro.isCellEditable(0, 0));
		assertEquals(List.of(0, 1), inserted);
		ro.setValueAt("r", 1, 0);
		assertEquals(List.of(0, 1), inserted, "an update of the last row is no insert");
		// Row 2 is just past the end, but its value is empty; row 5 lies further out; neither load
		// adds a row.
		ro.loadValueAt("", 2, 0);
		ro.loadValueAt("s", 5, 0);
		assertEquals(2, ro.getRowCount(), "an empty or out-of-range load adds no row");
	}

	@Test
	void notSoEditableModelEditsListedCellsOnly() {
		// Column 1 is the editable column; editable rows are set later, and a cell is editable
		// only when both its row and its column are listed.
		NotSoEditableTableModel m = new NotSoEditableTableModel(new String[] { "a", "b" }, new int[] { 1 });
		JTable table = new JTable(m);
		m.setValueAt("x", 0, 0);
		m.setValueAt("y", 1, 0);
		// With row 0 listed, cell (0,1) is editable, (0,0) fails on its column and (1,1) fails on
		// its row.
		m.setEditableRows(new int[] { 0 });
		assertTrue(m.isCellEditable(0, 1));
		assertFalse(m.isCellEditable(0, 0));
		assertFalse(m.isCellEditable(1, 1));

		table.setRowSelectionInterval(0, 0);
		// The update goes through the model while row 0 is selected, and the selection must
		// survive the change event.
		m.setValueAt("z", 0, 1);
		assertEquals("z", table.getValueAt(0, 1));
		assertArrayEquals(new int[] { 0 }, table.getSelectedRows(), "an update keeps the selection on its row");

		List<Integer> events = new ArrayList<>();
		m.addTableModelListener(e -> events.add(e.getType()));
		// The listener is added only after the setup, so it collects only the events from
		// deleteAll.
		m.deleteAll();
		assertEquals(0, table.getRowCount());
		assertFalse(events.isEmpty(), "the table hears of the deletion");
	}
}
