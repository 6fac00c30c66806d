/*
 * Hooks for insertion, which returns the object to use, and for removal, which returns a boolean.
 */
package com.renratra.utils.ui.panel;

import com.renratra.utils.tables.ColumnizedObject;

public interface ActionInterceptor {
	ColumnizedObject insertAction(ColumnizedObject newSelectedItem);
	boolean removeAction(ColumnizedObject itemToRemove);
}
