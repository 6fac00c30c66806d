package com.renratra.entity;

/**
 * The key of a stored object: one value per key column.
 */
public interface PrimaryKey<T> {

	public T get(int index);
}
