package com.renratra.svn;

/**
 * Receives the events of a checkout or update; every method does nothing until overridden.
 * They are called on the event thread, in the order they happen.
 */
public class EvoSVNAdapter {

	public void checkoutStarted() {
	}

	public void checkoutEnded() {
	}

	/**
	 * @param output one line about a path that was added, updated or deleted, or an error.
	 */
	public void onUpdateEvent(String output) {
	}

	public void onUpdateComplete(long revision) {
	}
}
