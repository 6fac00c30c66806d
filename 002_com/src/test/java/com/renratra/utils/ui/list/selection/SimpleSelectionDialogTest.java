/*
 * Checks that SimpleSelectionDialog.selectElements shows the given elements in a BaseTable. On
 * "Ok" it returns the elements in the selected rows, and on "Cancelar" it returns null. The same
 * dialog object serves both calls.
 */
package com.renratra.utils.ui.list.selection;

import static com.renratra.swing.SwingDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.ColumnizedMappable;

import org.junit.jupiter.api.Test;

class SimpleSelectionDialogTest {

	@Test
	void returnsTheSelectedRowsOrNull() {
		// The configuration names two columns and marks column 1, Nome, as the main property.
		ElementProviderInterface provider = () -> new ElementConfiguration() {
			public String[] getNames() { return new String[] { "id", "Nome" }; }
			public int[] getMainPropertiesIndexes() { return new int[] { 1 }; }
		};
		ColumnizedMappable ana = new ColumnizedMappable(1, "Ana"), rui = new ColumnizedMappable(2, "Rui"), ze = new ColumnizedMappable(3, "Zé");
		SimpleSelectionDialog dialog = new SimpleSelectionDialog(null, provider, true);
		whenShown(SimpleSelectionDialog.class, d -> {
			BaseTable table = find(d.getContentPane(), BaseTable.class, t -> true);
			// Rows 0 and 2 are selected, so Ana and Zé come back and Rui is left out.
			table.setRowSelectionInterval(0, 0);
			table.addRowSelectionInterval(2, 2);
			click(d.getContentPane(), "Ok");
		});
		assertArrayEquals(new ColumnizedMappable[] { ana, ze }, dialog.selectElements(new ColumnizedMappable[] { ana, rui, ze }));

		whenShown(SimpleSelectionDialog.class, d -> click(d.getContentPane(), "Cancelar"));
		assertNull(dialog.selectElements(new ColumnizedMappable[] { rui }));
	}
}
