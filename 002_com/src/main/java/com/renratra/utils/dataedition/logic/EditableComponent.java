package com.renratra.utils.dataedition.logic;

import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.ui.panel.IncompletePersistentObjectException;

/**
 * A component that edits an object of type T: save(T) writes the fields into the object, or
 * refuses when a mandatory field is empty.
 */
public interface EditableComponent<T> extends ControllableComponent<T> {

	public T save(T object) throws IncompletePersistentObjectException;
}
