package com.renratra.services.clients.telemetry.impl;

import com.renratra.services.clients.telemetry.TelemetryClient;
import com.renratra.services.clients.telemetry.TelemetrySenderThread;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import xsd.services.evolute.pt.telemetry.Telemetry;

public class TelemetryClientImpl extends Thread implements TelemetryClient{
	
	/**
	 * Works first in, first out: send appends at the tail and getMeasureForSend takes from the
	 * head. The queue is shared between callers and the sender thread.
	 */
	private static List<Telemetry> MEASURES_TO_SEND = Collections.synchronizedList(new LinkedList<Telemetry>());
	
	private static TelemetryClientImpl instance;

	private TelemetrySenderThread senderThread;
	
	/**
	 * Creating the single instance also starts the daemon sender thread.
	 */
	private TelemetryClientImpl() {
		super();
		this.senderThread = new TelemetrySenderThread(this);
		this.senderThread.startSender();
	}
	
	public static synchronized TelemetryClientImpl getInstance() {
		if (instance == null) {
			instance = new TelemetryClientImpl();
		}
		return TelemetryClientImpl.instance;
	}
	
	@Override
	public void send(Telemetry measure) {
		if (measure != null)
			MEASURES_TO_SEND.add(measure);
	}
	
	@Override
	public Telemetry getMeasureForSend() {
		// Returns null when the queue is empty, and the sender then sleeps.
		Telemetry result = null;

		if (!MEASURES_TO_SEND.isEmpty()) {
			result = MEASURES_TO_SEND.remove(0);
		}
		
		return result;
	}
}
