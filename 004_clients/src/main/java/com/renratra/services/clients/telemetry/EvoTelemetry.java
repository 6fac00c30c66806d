/*
 * Static facade over the shared telemetry client: callers either pass a project name or rely on
 * one stored by setActiveProject. Each send only builds and enqueues a measure, and the background
 * sender delivers it later.
 */
package com.renratra.services.clients.telemetry;

import com.renratra.services.clients.telemetry.factory.TelemetryBeanFactory;
import com.renratra.services.clients.telemetry.impl.TelemetryClientImpl;
import com.renratra.utils.error.ErrorLogger;

import java.sql.Timestamp;

import xsd.services.evolute.pt.telemetry.Telemetry;

public class EvoTelemetry {
	
	/**
	 * Obtaining the instance here starts the sender thread as soon as this class is first loaded.
	 */
	private static final TelemetryClient CLIENT = TelemetryClientImpl.getInstance();
	public static String ACTIVE_PROJECT = null;
	
	public static final void setActiveProject(String nameProject){
		ACTIVE_PROJECT = nameProject;
	}
	
	public static final void send(Telemetry measure){
		CLIENT.send(measure);
	}
	
	public static final void send(String project, String variable, double value) throws Exception{
		CLIENT.send(TelemetryBeanFactory.buildTelemetryElement(project, variable, value));
	}
	
	public static final void send(String variable, double value) throws Exception{
			
		// Without an active project the measure is neither built nor queued; the missing setup is
		// only logged.
		if (ACTIVE_PROJECT != null) {
			CLIENT.send(TelemetryBeanFactory.buildTelemetryElement(ACTIVE_PROJECT, variable, value));
		}else {
			ErrorLogger.logException(new Exception("FALTA INICIALIZAR: EvoTelemetry.setActiveProject"));
		}
	}
	
	public static final void send(String variable, double value, Timestamp timestamp) throws Exception{
		
		if (ACTIVE_PROJECT != null) {
			CLIENT.send(TelemetryBeanFactory.buildTelemetryElement(ACTIVE_PROJECT, variable, value, timestamp));
		}else {
			ErrorLogger.logException(new Exception("FALTA INICIALIZAR: EvoTelemetry.setActiveProject"));
		}
	}
}
