/*
 * Gives the configuration naming its elements' properties and the indexes that are shown.
 */
package com.renratra.utils.ui.list.selection;

public interface ElementProviderInterface {

	public ElementConfiguration getElementConfiguration();
}
