/*
 * Contract for items that PanelListPanel stacks: their component, relayout, and removal-callback
 * registration.
 */
package com.renratra.utils.ui.list;

import javax.swing.JComponent;

public interface ListPanelInterface<CLAZZ> {
	void updateLayout();
	JComponent getComponent();
	void addActionsListener(ListPanelActions<CLAZZ> listener);
	void removeActionsListener(ListPanelActions<CLAZZ> listener);
}
