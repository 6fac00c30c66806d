package com.renratra.utils.tables.expandable;

/**
 * A table row with sub-rows that can be shown or hidden.
 */
public interface Expandable {

	public int getFullSubCount();

	public int getFullVisibleSubCount();

	public Expandable[] getFullVisibleSubObjects();

	public boolean isExpanded();

	public void expand();

	public void compress();
}
