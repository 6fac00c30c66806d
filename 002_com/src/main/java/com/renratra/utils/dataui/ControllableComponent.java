package com.renratra.utils.dataui;

/**
 * A component that shows a value of type T: fill puts it in, save reads it back.
 */
public interface ControllableComponent<T> {

	public void clear();

	public void fill(T value);

	public T save();

	public void setEnabled(boolean enabled);
}
