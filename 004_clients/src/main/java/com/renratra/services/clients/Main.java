/*
 * Queues one sample telemetry measure through the shared client, then waits five seconds so the
 * daemon sender thread can deliver it before the JVM exits.
 */
package com.renratra.services.clients;

import com.renratra.services.clients.telemetry.factory.TelemetryBeanFactory;
import com.renratra.services.clients.telemetry.impl.TelemetryClientImpl;

public class Main {

	public static void main(String[] args) {

		try {

			TelemetryClientImpl.getInstance().send(TelemetryBeanFactory.buildTelemetryElement("CNO", "pdf", 54.05));

		} catch (Exception e) {
			e.printStackTrace(System.out);
		}

		try{
			System.out.println("asl\u00e7dk a\u00e7ls");
			Thread.sleep(5000);
		}catch (Exception e) {
		}

	}

}
