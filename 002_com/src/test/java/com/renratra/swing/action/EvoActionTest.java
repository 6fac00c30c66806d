/*
 * Checks that EvoAction puts its name, tooltip and icon on the wrapped Swing Action, and that
 * listeners run in the order added, the constructor's first. A group of actions behaves like radio
 * items: the first is selected at once and performing another moves the selection to it. Asking
 * for an empty group gives null, and child actions and the enabled flag are read back.
 */
package com.renratra.swing.action;

import static org.junit.jupiter.api.Assertions.*;

import com.renratra.ui.icon.EvoIcon;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import org.junit.jupiter.api.Test;

class EvoActionTest {

	@Test
	void listenersRunInOrderAndAGroupKeepsOneSelected() {
		List<String> calls = new ArrayList<>();
		EvoAction action = new EvoAction("Gravar", "Grava a ficha", new EvoIcon("com/renratra/swing/icons/check.png"),
				EvoIcon.EvoIconSize.MEDIUM, e -> calls.add("first"));
		action.addActionListener(e -> calls.add("second"));
		assertEquals("Gravar", action.getName());
		assertEquals("Grava a ficha", action.getAction().getValue(Action.SHORT_DESCRIPTION));
		// A MEDIUM icon is expected to be 24 pixels wide.
		assertEquals(24, ((javax.swing.Icon) action.getAction().getValue(Action.SMALL_ICON)).getIconWidth());
		action.getAction().actionPerformed(new ActionEvent(this, 0, "Gravar"));
		assertEquals(List.of("first", "second"), calls);
		assertFalse(action.hasNoAction());

		EvoAction a = new EvoAction("A"), b = new EvoAction("B");
		EvoActionGroup group = action.addActionsAsGroup(0, a, b);
		assertSame(group, action.getGroups().get(0));
		assertEquals(true, a.getAction().getValue(Action.SELECTED_KEY));
		// A grouped action must accept a null event when performed.
		b.getAction().actionPerformed(null);
		assertEquals(false, a.getAction().getValue(Action.SELECTED_KEY));
		assertEquals(true, b.getAction().getValue(Action.SELECTED_KEY));
		// With no actions to group, nothing is made and null is returned.
		assertNull(action.addActionsAsGroup(0));

		action.addAction(a);
		assertEquals(List.of(a), action.getChildren());
		action.setEnabled(false);
		assertFalse(action.isEnabled());
	}
}
