/*
 * Background daemon loop that polls the client's queue and pushes each measure to the web service.
 * Measures that fail go back on the tail of the queue for a later retry.
 */
package com.renratra.services.clients.telemetry;

import xsd.services.evolute.pt.telemetry.Telemetry;

public class TelemetrySenderThread extends Thread {
		
	private static final long SLEEP_TIME = 1000;
	private static final long SLEEP_TIME_ON_ERROR = 2000;
	
	private boolean running = false;
	private TelemetryClient client;
	private WebServiceClient wsClient;
	
	public TelemetrySenderThread(TelemetryClient client) {
		super();
		this.wsClient = new WebServiceClient();
		this.client = client;
		setDaemon(true);
	}
	
	public void startSender() {
		if (!this.running) {
			this.running = true;
			this.start();
		}
	}
	
	public void stopSender() {
		this.running = false;
	}
	
	@Override
	public synchronized void run() {		
		
		boolean error = false;
		boolean sent = false;
		
		while (this.running) {
			
			Telemetry measure = this.client.getMeasureForSend();
			
			try {								
			
				if (measure != null) {
					sent = this.wsClient.send(measure);
				} else {
					sleep(SLEEP_TIME);
				}				
				
			} catch (Exception e) {
				e.printStackTrace(System.out);
				error = true;
			} finally {				
				// A measure is requeued when the service reports it invalid or the call throws;
				// sent is then reset so the next measure starts from false.
				if ((!sent && measure != null) || (error && measure != null))
						this.client.send(measure);
				sent = false;
			}
			
			// After an exception the loop pauses two seconds instead of retrying at once.
			if (error) {
				try {
					sleep(SLEEP_TIME_ON_ERROR);
					error = false;
				} catch (InterruptedException e) {				
					e.printStackTrace(System.out);
				}
			}
		}
		
	}
}
