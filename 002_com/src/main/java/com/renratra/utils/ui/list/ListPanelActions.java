/*
 * Callback through which a list item asks its container to remove it.
 */
package com.renratra.utils.ui.list;

public interface ListPanelActions<TYPE> {
	void removeComponent(TYPE item);
}
