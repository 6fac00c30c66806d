package com.renratra.utils.tracker;

/**
 * Builds the window registered under a name.
 */
public interface WindowCreator {

	public TrackableWindow create() throws Exception;
}
