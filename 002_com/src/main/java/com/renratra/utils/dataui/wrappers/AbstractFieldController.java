/*
 * Base for wrappers that report changes. Subclasses hook their component's own events and call
 * fireDataChanged, which passes the wrapper itself to each registered listener.
 */
package com.renratra.utils.dataui.wrappers;

import com.renratra.ui.component.EvoFieldControllerInterface;
import com.renratra.utils.EvoFieldChangedListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners of a wrapper; the wrapper calls fireDataChanged when its component changes.
 */
abstract class AbstractFieldController<T> implements EvoFieldControllerInterface<T> {

	/**
	 * Copy-on-write lets a listener add or remove listeners during a report without breaking the
	 * loop; registering the same listener twice means two calls.
	 */
	private final List<EvoFieldChangedListener> listeners = new CopyOnWriteArrayList<EvoFieldChangedListener>();

	@Override
	public void registerControllerListener(EvoFieldChangedListener listener) {
		listeners.add(listener);
	}

	@Override
	public void unregisterControllerListener(EvoFieldChangedListener listener) {
		listeners.remove(listener);
	}

	protected void fireDataChanged() {
		for (EvoFieldChangedListener listener : listeners) {
			listener.fieldDataChanged(this);
		}
	}
}
