package com.renratra.utils.data;

/**
 * An id with its label; toString gives the label, so combos and lists show it.
 */
public class MappableObject<T> implements IDObject, Mappable {

	private final T id;
	private final String value;

	public MappableObject(T id, String value) {
		this.id = id;
		this.value = value;
	}

	public Integer getID() {
		return (Integer) id;
	}

	public Object getValue() {
		return value;
	}

	public String toString() {
		return value;
	}
}
