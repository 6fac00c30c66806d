package com.renratra.utils.ui.list.selection;

/**
 * The properties of an element: their names, and which of them are shown, in order.
 */
public interface ElementConfiguration {

	public String[] getNames();

	public int[] getMainPropertiesIndexes();
}
