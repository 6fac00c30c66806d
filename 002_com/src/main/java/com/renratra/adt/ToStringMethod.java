package com.renratra.adt;

/**
 * Gives the text shown for an object in place of its own toString().
 */
public interface ToStringMethod<T> {

	public String getToString(T object);
}
