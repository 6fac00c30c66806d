package com.renratra.utils.tables;

/**
 * Makes the new rows appended to a changeable table.
 */
public interface ObjectProducer<T> {

	public T getNewObject();
}
