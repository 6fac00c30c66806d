package com.renratra.utils.dataedition.logic;

import com.renratra.utils.dataedition.logic.actions.ActionSet;

/**
 * Keeps the state of an edition screen (may the user edit, is a record selected, is one being
 * edited) and enables its actions to match.
 */
public interface EditorManagerInterface {

	public ActionSet getActionSet();

	/**
	 * Whether the user may edit at all.
	 */
	public void enable(boolean enable);

	public boolean isEditing();

	/**
	 * Whether a record is selected, and so may be edited or deleted.
	 */
	public void select(boolean selected);
}
