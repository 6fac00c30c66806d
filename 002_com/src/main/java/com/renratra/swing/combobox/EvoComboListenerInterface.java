/*
 * Listener given a combo's new selection, typed as T.
 */
package com.renratra.swing.combobox;

public interface EvoComboListenerInterface<T> {

	public void selectionChanged(T selection);
}
