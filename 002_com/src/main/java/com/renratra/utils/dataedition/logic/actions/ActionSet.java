package com.renratra.utils.dataedition.logic.actions;

import com.renratra.utils.actions.UIActionConstants;
import com.renratra.utils.actions.UIActionGroup;
import com.renratra.utils.toolbar.ToolbarPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;

/**
 * The actions of an edition screen. Listeners of phase 0 hear an action when it fires, before the
 * screen runs it; listeners of phase 1 hear it after the screen ran it with success.
 */
public class ActionSet {

	public static final int NEW = 0;
	public static final int EDIT = 1;
	public static final int SAVE = 2;
	public static final int CANCEL = 3;
	public static final int DELETE = 4;

	public static final int PHASE_FIRED = 0;
	public static final int PHASE_DONE = 1;

	private static final String[] NAMES = { "Novo", "Editar", "Gravar", "Cancelar", "Apagar" };

	/**
	 * Runs an action on the screen; true when it succeeded.
	 */
	public interface Performer {
		public boolean perform(int action);
	}

	private final Map<Integer, Action> actions = new LinkedHashMap<Integer, Action>();
	private final Map<String, List<ActionListener>> listeners = new LinkedHashMap<String, List<ActionListener>>();

	public ActionSet(int[] codes, final Performer performer) {
		for (final int code : codes) {
			actions.put(code, new AbstractAction(NAMES[code]) {
				private static final long serialVersionUID = 1L;

				@Override
				public void actionPerformed(ActionEvent e) {
					fire(code, PHASE_FIRED, e);
					if (performer.perform(code)) {
						fire(code, PHASE_DONE, e);
					}
				}
			});
		}
	}

	private void fire(int action, int phase, ActionEvent e) {
		List<ActionListener> list = listeners.get(action + "/" + phase);
		if (list != null) {
			for (ActionListener listener : new LinkedList<ActionListener>(list)) {
				listener.actionPerformed(e);
			}
		}
	}

	public void addActionListener(ActionListener listener, int action, int phase) {
		String key = action + "/" + phase;
		if (!listeners.containsKey(key)) {
			listeners.put(key, new LinkedList<ActionListener>());
		}
		listeners.get(key).add(listener);
	}

	/**
	 * The action of this code, null when the set has none.
	 */
	public Action getAction(int action) {
		return actions.get(action);
	}

	public void setEnabled(int action, boolean enabled) {
		if (actions.containsKey(action)) {
			actions.get(action).setEnabled(enabled);
		}
	}

	public JPanel getToolbarPanel() {
		return new ToolbarPanel(new UIActionGroup(actions.values().toArray(new Action[0])));
	}

	/**
	 * No action icons ship with the program, so the buttons always carry their names and the
	 * arguments change nothing.
	 */
	public JPanel getToolbarPanel(boolean text, UIActionConstants.ICON_SIZE size) {
		return getToolbarPanel();
	}
}
