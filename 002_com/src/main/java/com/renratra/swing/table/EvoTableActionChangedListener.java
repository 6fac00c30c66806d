/*
 * Receives an action that changed; EvoTable then resends it the selection.
 */
package com.renratra.swing.table;

public interface EvoTableActionChangedListener<T> {

	public void actionChanged(EvoTableAction<T> action);
}
