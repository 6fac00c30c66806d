/*
 * Key of one integer column that holds a mutable value. Equality, hashing and text all include
 * table, column and value.
 */
package com.renratra.entity.utils;

import com.renratra.entity.PrimaryKey;

import java.util.Objects;

/**
 * A one-column integer key; keys are equal when table, column and value are.
 */
public class IntegerPrimaryKey implements PrimaryKey<Integer> {

	private final String table;
	private final String column;
	private Integer value;

	public IntegerPrimaryKey(String table, String column) {
		this.table = table;
		this.column = column;
	}

	/**
	 * Changing the value changes equals and hashCode, so a key already stored in a hash set or map
	 * can no longer be found there.
	 */
	public void setValue(Integer value) {
		this.value = value;
	}

	/**
	 * The index is ignored, so every index gives the single value.
	 */
	@Override
	public Integer get(int index) {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof IntegerPrimaryKey && Objects.equals(table, ((IntegerPrimaryKey) o).table)
				&& Objects.equals(column, ((IntegerPrimaryKey) o).column) && Objects.equals(value, ((IntegerPrimaryKey) o).value);
	}

	@Override
	public int hashCode() {
		return Objects.hash(table, column, value);
	}

	@Override
	public String toString() {
		// For example, "scripts.id=7", or "scripts.id=null" before a value is set.
		return table + "." + column + "=" + value;
	}
}
