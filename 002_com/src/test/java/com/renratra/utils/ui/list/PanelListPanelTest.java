/*
 * Checks that PanelListPanel gives each item a ListPanelActions listener through which the item
 * can remove itself. Clicking an item's "x" drops it from getItens and detaches it from its
 * parent. removeAll empties the list and detaches the remaining items.
 */
package com.renratra.utils.ui.list;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class PanelListPanelTest {

	/** An item with a button that removes it. */
	static class Item extends JPanel implements ListPanelInterface<Item> {
		ListPanelActions<Item> listener;
		final JButton remove = new JButton("x");
		Item(String text) {
			add(new JLabel(text));
			add(remove);
			// The click needs a listener, which addActionsListener supplies; the test expects
			// addItem to supply it.
			remove.addActionListener(e -> listener.removeComponent(this));
		}
		public void updateLayout() {}
		public JComponent getComponent() { return this; }
		public void addActionsListener(ListPanelActions<Item> l) { listener = l; }
		public void removeActionsListener(ListPanelActions<Item> l) { listener = null; }
	}

	@Test
	void itemsRemoveThemselves() {
		PanelListPanel<Item> panel = new PanelListPanel<>();
		Item a = new Item("primeiro"), b = new Item("segundo");
		panel.addItem(a);
		panel.addItem(b);
		a.remove.doClick();
		assertEquals(List.of(b), panel.getItens());
		assertNull(a.getParent());
		panel.removeAll();
		assertTrue(panel.getItens().isEmpty());
		assertNull(b.getParent());
	}
}
