package com.renratra.stubs.ws;

import java.io.File;

/**
 * Stand-in for the logger web service (LoggerPortType.log, 003_clients' wsdl/logger.wsdl): listens
 * at the system property logger.ws.url (default http://127.0.0.1:8091/logger) and stores every
 * loggerException it receives in the file given as first argument (default logger-received.xml).
 */
public class LoggerWsStub {

	public static void main(String[] args) {
		StoringSoapStub.start(System.getProperty("logger.ws.url", "http://127.0.0.1:8091/logger"),
				new File(args.length > 0 ? args[0] : "logger-received.xml"));
	}
}
