/*
 * Fills logger settings keyed by LoggerProperties, builds a WSLogger1 from them, installs it
 * through ErrorLogger.initializeLogger, logs one test exception, then pauses before exiting.
 */
package com.renratra.services.clients;

import com.renratra.services.clients.logger.WSLogger1;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.error.LoggerProperties;

import java.util.EnumMap;
import java.util.Map;

public class Main {
	
	public static void main(String[] args) {
		Map<LoggerProperties, String> map = new EnumMap<LoggerProperties, String>(LoggerProperties.class);
		map.put(LoggerProperties.PROJECT_NAME, ProjectsEnum1.CNO.toString());
		map.put(LoggerProperties.PROJECT_VERSION, "1");
		map.put(LoggerProperties.PROJECT, ProjectsEnum1.CNO.toString());
		map.put(LoggerProperties.SOFTWARE_VERSION, "TESTE");
		map.put(LoggerProperties.SOFTWARE_NAME, "CNO");

		try {
			WSLogger1 ws = new WSLogger1(map);
			ErrorLogger.initializeLogger(ws, true, false);
			ErrorLogger.logException(new Exception("teste log ex"));
			System.out.println("**********************");
			Thread.sleep(5000);
		} catch (Exception e) {
			System.out.println("EX!!!");
			e.printStackTrace(System.out);
		}

		System.out.println("exit!");
	}

}
