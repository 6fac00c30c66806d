package com.renratra.utils.actions;

import java.util.Arrays;
import java.util.List;

import javax.swing.Action;

/**
 * The actions of a toolbar, in the order they are shown.
 */
public class UIActionGroup {

	private final List<Action> actions;

	public UIActionGroup(Action... actions) {
		this.actions = Arrays.asList(actions);
	}

	public List<Action> getActions() {
		return actions;
	}
}
