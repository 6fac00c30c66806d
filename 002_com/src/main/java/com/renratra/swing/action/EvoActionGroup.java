/*
 * Keeps exactly one action of the group selected, as radio buttons do.
 */
package com.renratra.swing.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

/**
 * Radio-like group: one of its actions is selected ({@link Action#SELECTED_KEY}); performing
 * another selects it instead.
 */
public class EvoActionGroup {

	private final EvoAction[] actions;

	public EvoActionGroup(int selectedIndex, EvoAction... actions) {
		this.actions = actions;
		for (int i = 0; i < actions.length; i++) {
			final EvoAction selected = actions[i];
			// Only the action at selectedIndex starts selected; an index outside the array leaves
			// none selected until one is performed.
			selected.getAction().putValue(Action.SELECTED_KEY, i == selectedIndex);
			selected.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					select(selected);
				}
			});
		}
	}

	private void select(EvoAction selected) {
		for (EvoAction action : actions) {
			// The comparison is by identity, so the performed action becomes true and every other
			// one false.
			action.getAction().putValue(Action.SELECTED_KEY, action == selected);
		}
	}

	public EvoAction[] getActions() {
		return actions;
	}
}
