/*
 * Wraps a Swing Action whose actionPerformed forwards each event to a list of registered
 * ActionListeners, and keeps child actions and action groups next to it. Name, icon and
 * description are fixed into the Action at construction, and the enabled state is read and written
 * on it. The listener and child lists are guarded by locking on the lists themselves, and
 * getChildren hands out a copy.
 */
package com.renratra.swing.action;

import com.renratra.ui.icon.EvoIcon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class EvoAction {

	private final Action action;
	private final List<EvoActionGroup> groups = new LinkedList<EvoActionGroup>();
	private final List<ActionListener> listeners = new LinkedList<ActionListener>();
	private final List<EvoAction> children = new LinkedList<EvoAction>();
	public EvoAction() {
		this(null,null,null,null,null);
	}

	public EvoAction(String name) {
		this(name,null,null,null,null);
	}

	public EvoAction(String name, String tooltip) {
		this(name,tooltip,null,null,null);
	}

	/**
	 * The listener is registered before the Action exists, and a null listener is ignored. The
	 * description is stored as SHORT_DESCRIPTION, which Swing buttons show as a tooltip.
	 */
	public EvoAction(String name, String description, EvoIcon icon, EvoIcon.EvoIconSize iconSize, ActionListener listener) {
		addActionListener(listener);
		// The icon is resolved once, at the given size; a null icon leaves the Action without one.
		action = new AbstractAction(name, icon == null ? null : icon.getIcon(iconSize)){
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent evt) {
				fireActionListeners(evt);
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, description);
	}

	/**
	 * True when no listener is registered, so firing the Action would do nothing.
	 */
	public boolean hasNoAction() {
		return listeners.isEmpty() ? true : false;
	}

	/**
	 * For a null or empty array it records nothing and returns null; otherwise the new group is
	 * also appended to groups.
	 */
	public EvoActionGroup addActionsAsGroup(int selectedIndex, EvoAction... actions) {
		EvoActionGroup result = null;
		if(actions != null && actions.length > 0) {
			result = new EvoActionGroup(selectedIndex,actions);
			groups.add(result);
		}
		return result;
	}

	public void addAction(EvoAction child) {
		if(child != null) {
			synchronized(children) {
				children.add(child);
			}
		}
	}

	public List<EvoActionGroup> getGroups() {
		return groups;
	}

	public List<EvoAction> getChildren() {
		List<EvoAction> result = null;
		synchronized(children) {
			result = new LinkedList<EvoAction>(children);
		}
		return result == null ? new LinkedList<EvoAction>() : result;
	}

	public void removeAllChildren() {
		synchronized(children) {
			children.clear();
		}
	}

	public Action getAction() {
		return action;
	}

	/**
	 * Listeners run in registration order while the lock is held, so a listener must not add or
	 * remove listeners from inside its own callback.
	 */
	private void fireActionListeners(ActionEvent evt) {
		synchronized(listeners) {
			for (ActionListener listener : listeners) {
				listener.actionPerformed(evt);
			}
		}
	}

	public void addActionListener(ActionListener listener) {
		if(listener != null) {
			synchronized(listeners) {
				listeners.add(listener);
			}
		}
	}

	public void removeActionListener(ActionListener listener) {
		if(listener != null) {
			synchronized(listeners) {
				listeners.remove(listener);
			}
		}
	}

	public String getName() {
		return (String) (action == null ? null : action.getValue(Action.NAME));
	}

	public void setEnabled(boolean enabled) {
		if(action != null) {
			action.setEnabled(enabled);
		}
	}

	public boolean isEnabled() {
		return action == null ? true : action.isEnabled();
	}
}
