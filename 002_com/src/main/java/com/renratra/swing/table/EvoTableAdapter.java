/*
 * No-op table listener; subclasses override only the events they need.
 */
package com.renratra.swing.table;

import java.util.List;

public class EvoTableAdapter<T> implements EvoTableListener<T> {

	public void selectionChanged(List<T> selected) {
	}

	public void singleSelectionChanged(T selected) {
	}

	public void doubleClicked(T selected) {
	}
}
