/*
 * Checks that the "+" button of ListChooserPanel opens a ListActionDialog offering only the values
 * not already listed. "Acrescentar" appends the selected value to what save returns. With verde
 * filled in, the dialog offers azul and vermelho, and choosing row 1 adds vermelho after verde.
 * Selecting row 0 in the panel and pressing "-" removes verde.
 */
package com.renratra.utils.ui.list;

import static com.renratra.swing.SwingDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.ui.dialog.ListActionDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ListChooserPanelTest {

	@Test
	void plusOffersTheValuesNotListedAndMinusRemoves() {
		ListChooserPanel panel = new ListChooserPanel(null, "Cor", new Object[] { "azul", "verde", "vermelho" });
		panel.fill(new Object[] { "verde" });
		List<Object> offered = new ArrayList<>();
		whenShown(ListActionDialog.class, d -> {
			BaseTable table = find(d.getContentPane(), BaseTable.class, t -> true);
			for (int n = 0; n < table.getRowCount(); n++) {
				offered.add(table.getValueAt(n, 0));
			}
			table.setRowSelectionInterval(1, 1);
			click(d.getContentPane(), "Acrescentar");
		});
		click(panel, "+");
		assertEquals(List.of("azul", "vermelho"), offered);
		assertArrayEquals(new Object[] { "verde", "vermelho" }, panel.save());

		find(panel, BaseTable.class, t -> true).setRowSelectionInterval(0, 0);
		click(panel, "-");
		assertArrayEquals(new Object[] { "vermelho" }, panel.save());
	}
}
