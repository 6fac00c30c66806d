package com.renratra.module.updater;

/**
 * Told by the Updater when a run of updates starts and when it is done.
 */
public interface UpdateListener
{
	public void updateStarted();

	public void updateDone();
}
