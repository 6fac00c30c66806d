package com.renratra.utils.tracker;

/**
 * A window that WindowTracker opens, refreshes and closes by name.
 */
public interface TrackableWindow {

	public void open();

	public void refresh();

	public boolean closeIfPossible();
}
