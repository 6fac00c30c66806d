package com.renratra.utils.timer;

/**
 * An action run by Timer when its delay is over.
 */
public interface TimedEvent {

	public void executeAction() throws Exception;
}
