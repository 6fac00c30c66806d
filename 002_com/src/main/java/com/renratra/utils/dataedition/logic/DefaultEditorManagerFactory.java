/*
 * Gives out one shared factory that builds editor managers. Each manager ties an editor screen to
 * an ActionSet whose buttons call perform. perform asks the editor to act and then changes three
 * flags (enabled, selected, editing), and update turns each toolbar action on or off from those
 * flags.
 */
package com.renratra.utils.dataedition.logic;

import com.renratra.utils.dataedition.logic.actions.ActionSet;

/**
 * Makes the editor managers of the edition screens.
 */
public class DefaultEditorManagerFactory {

	private static DefaultEditorManagerFactory factory = null;
	private static final Object LOCK = new Object();

	private DefaultEditorManagerFactory() {
	}

	public static DefaultEditorManagerFactory getFactory() {
		// Checking and creating under one lock stops two threads from each making a factory.
		synchronized (LOCK) {
			if (factory == null) {
				factory = new DefaultEditorManagerFactory();
			}
			return factory;
		}
	}

	/**
	 * @param actions the ActionSet codes of the toolbar, in its order
	 */
	public EditorManagerInterface createEditorManager(EditorInterface editor, int[] actions, String name) {
		return new DefaultEditorManager(editor, actions, name);
	}

	/**
	 * New and Edit open the editor's fields; Save and Cancel close them again (Save only when the
	 * editor saved); Delete needs a selected record.
	 */
	private static class DefaultEditorManager implements EditorManagerInterface, ActionSet.Performer {

		private final EditorInterface editor;
		private final ActionSet actionSet;
		private final String name;
		private boolean enabled = false;
		private boolean selected = false;
		private boolean editing = false;

		private DefaultEditorManager(EditorInterface editor, int[] actions, String name) {
			this.editor = editor;
			this.name = name;
			this.actionSet = new ActionSet(actions, this);
			// With enabled and editing both false, update turns every action off until
			// enable(true) is called.
			editor.enableComponents(false);
			update();
		}

		@Override
		public boolean perform(int action) {
			boolean done = true;
			switch (action) {
			case ActionSet.NEW:
				editor.clear();
				selected = false;
				setEditing(true);
				break;
			case ActionSet.EDIT:
				setEditing(true);
				break;
			case ActionSet.SAVE:
				// A failed save leaves the fields open and returns false, so ActionSet skips the
				// phase-1 listeners.
				done = editor.save();
				if (done) {
					// A saved record counts as selected, so Edit and Delete turn on once editing
					// ends.
					selected = true;
					setEditing(false);
				}
				break;
			case ActionSet.CANCEL:
				editor.reload();
				setEditing(false);
				break;
			case ActionSet.DELETE:
				done = editor.delete();
				if (done) {
					editor.clear();
					selected = false;
					update();
				}
				break;
			default:
				// Codes this manager does not handle report failure.
				done = false;
			}
			return done;
		}

		private void setEditing(boolean editing) {
			this.editing = editing;
			editor.enableComponents(editing);
			update();
		}

		private void update() {
			// For example, enabled, selected and not editing turns on New, Edit and Delete and
			// turns off Save and Cancel; Save and Cancel follow editing alone.
			actionSet.setEnabled(ActionSet.NEW, enabled && !editing);
			actionSet.setEnabled(ActionSet.EDIT, enabled && selected && !editing);
			actionSet.setEnabled(ActionSet.DELETE, enabled && selected && !editing);
			actionSet.setEnabled(ActionSet.SAVE, editing);
			actionSet.setEnabled(ActionSet.CANCEL, editing);
		}

		@Override
		public ActionSet getActionSet() {
			return actionSet;
		}

		@Override
		public void enable(boolean enable) {
			enabled = enable;
			update();
		}

		@Override
		public boolean isEditing() {
			return editing;
		}

		/**
		 * A record chosen while another was being edited ends that edition.
		 */
		@Override
		public void select(boolean selected) {
			this.selected = selected;
			if (editing) {
				// Ends editing without calling save or reload on the editor.
				setEditing(false);
			} else {
				update();
			}
		}

		@Override
		public String toString() {
			return name;
		}
	}
}
