package com.renratra.swing.combobox;

/**
 * Tells whether a combo item stands for a value; used by {@link EvoCombo#selectMatchingRow}.
 */
public interface Matcher<T> {

	public boolean areEqual(Object item, T value);
}
