package com.renratra.services.clients.telemetry;

import xsd.services.evolute.pt.telemetry.Telemetry;

/**
 * A queue of measures: callers add to it and the sender thread takes from it.
 */
public interface TelemetryClient {

	/**
	 * Add a measure to the queue
	 * 
	 * @param measure measure to send
	 */
	public void send(Telemetry measure);
	
	/**
	 * Get a measure to send
	 * 
	 * @return measure to send
	 */
	public Telemetry getMeasureForSend();
}
