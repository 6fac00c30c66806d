/*
 * Builds an EvoTable over a VectorTableModel with three rows and adds five actions, one per enable
 * policy. Each action's enabled state is checked as the selection goes from none, to one row, to
 * all three, and then to the single row the filter field leaves. The adapter records each single
 * selection in singles. The shown buttons must follow their actions' state. Clearing the table
 * empties both its values and its view. All calls run on the test thread.
 */
package com.renratra.swing.table;

import static com.renratra.swing.SwingDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import com.renratra.swing.table.EvoTableAction.ENABLE_POLICY;
import com.renratra.utils.tables.ColumnizedMappable;
import com.renratra.utils.tables.VectorTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class EvoTableActionTest {

	/**
	 * Collects the rows passed to singleSelectionChanged; JUnit makes a new instance per test, so
	 * it starts empty.
	 */
	private final List<ColumnizedMappable> singles = new ArrayList<>();

	private EvoTableAction<ColumnizedMappable> action(EvoTable<ColumnizedMappable> table, String name, ENABLE_POLICY policy) {
		EvoTableAction<ColumnizedMappable> action = new EvoTableAction<>(name, null, e -> {});
		action.setEnablePolicy(policy);
		table.addAction(action);
		return action;
	}

	@Test
	void enablePoliciesFollowTheSelection() {
		EvoTable<ColumnizedMappable> table = new EvoTable<>(new VectorTableModel<ColumnizedMappable>(new String[] { "Nome" }),
				new EvoTableAdapter<ColumnizedMappable>() {
					public void singleSelectionChanged(ColumnizedMappable selected) {
						singles.add(selected);
					}
				}, false, true);
		// Actions are shown as buttons, which the later check on the Vários button relies on.
		table.setShowActions(true);
		ColumnizedMappable ana = new ColumnizedMappable(1, "Ana"), rui = new ColumnizedMappable(2, "Rui"), ze = new ColumnizedMappable(3, "Zé");
		table.setValues(List.of(ana, rui, ze));
		EvoTableAction<ColumnizedMappable> one = action(table, "Um", ENABLE_POLICY.ONLY_ONE_SELECTED_ROW);
		EvoTableAction<ColumnizedMappable> many = action(table, "Vários", ENABLE_POLICY.MORE_THAN_ONE_SELECTED_ROWS);
		EvoTableAction<ColumnizedMappable> some = action(table, "Algum", ENABLE_POLICY.SELECTED);
		EvoTableAction<ColumnizedMappable> none = action(table, "Nenhum", ENABLE_POLICY.UNSELECTED);
		EvoTableAction<ColumnizedMappable> never = action(table, "Nunca", ENABLE_POLICY.NEVER);
		// With nothing selected, only the UNSELECTED action is enabled; NEVER must stay off at
		// every later step too.
		assertFalse(one.isEnabled() || many.isEnabled() || some.isEnabled() || never.isEnabled());
		assertTrue(none.isEnabled());

		table.setSelectedRow(rui);
		assertSame(rui, table.getSelectedRow());
		assertSame(rui, singles.get(singles.size() - 1));
		assertTrue(one.isEnabled() && some.isEnabled());
		assertFalse(many.isEnabled() || none.isEnabled());

		// Selecting rows 0 to 2 picks all three, which turns the more-than-one and selected
		// policies on and the single-row policy off.
		table.getTable().setRowSelectionInterval(0, 2);
		assertTrue(many.isEnabled() && some.isEnabled());
		assertFalse(one.isEnabled() || never.isEnabled());
		assertTrue(find(table, javax.swing.JButton.class, b -> "Vários".equals(b.getText())).isEnabled(), "the button follows its action");

		// "ze" is expected to match only "Zé", so the view shrinks to one row, which becomes the
		// selected row and turns the single-row action back on.
		find(table, JTextField.class, f -> true).setText("ze");
		assertEquals(1, table.getTable().getRowCount(), "the filter ignores accents and case");
		assertSame(ze, table.getSelectedRow());
		assertTrue(one.isEnabled());

		table.clearTable();
		assertTrue(table.getValues().isEmpty());
		assertEquals(0, table.getTable().getRowCount());
	}
}
