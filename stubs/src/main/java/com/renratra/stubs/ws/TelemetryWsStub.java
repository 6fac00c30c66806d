package com.renratra.stubs.ws;

import java.io.File;

/**
 * Stand-in for the telemetry web service (TelemetryPortType.addMeasure, 004_clients'
 * wsdl/telemetry.wsdl): listens at the system property telemetry.ws.url (default
 * http://127.0.0.1:8092/telemetry) and stores every telemetry element it receives (project,
 * measure, environment, deploy) in the file given as first argument (default
 * telemetry-received.xml).
 */
public class TelemetryWsStub {

	public static void main(String[] args) {
		StoringSoapStub.start(System.getProperty("telemetry.ws.url", "http://127.0.0.1:8092/telemetry"),
				new File(args.length > 0 ? args[0] : "telemetry-received.xml"));
	}
}
