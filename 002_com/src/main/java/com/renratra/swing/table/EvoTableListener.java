package com.renratra.swing.table;

import java.util.List;

/**
 * Told by an EvoTable of what its user does with the rows.
 */
public interface EvoTableListener<T> {

	/** The selected rows, in view order; empty when nothing is selected. */
	public void selectionChanged(List<T> selected);

	/** The first selected row, or null. */
	public void singleSelectionChanged(T selected);

	public void doubleClicked(T selected);
}
