/*
 * Wraps one TimedEvent as a TimerTask and reports each run to Timer, both before it starts and
 * after it ends.
 */
package com.renratra.utils.timer;

import com.renratra.utils.error.ErrorLogger;

import java.util.TimerTask;

/**
 * The task Timer schedules for one TimedEvent.
 */
public class TimedTask extends TimerTask {

	private final TimedEvent event;

	public TimedTask(TimedEvent event) {
		this.event = event;
	}

	@Override
	public void run() {
		Timer.beforeTaskDone(this);
		try {
			event.executeAction();
		} catch (Exception ex) {
			ErrorLogger.logException(ex);
		} finally {
			// Runs even when the action throws, after the exception is logged.
			Timer.afterTaskDone(this);
		}
	}
}
