/*
 * Performs one SOAP call per measure and returns whether the service accepted it.
 */
package com.renratra.services.clients.telemetry;

import com.renratra.utils.ws.handlers.SoapHandler;

import java.util.ArrayList;
import java.util.List;

import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.HandlerResolver;
import javax.xml.ws.handler.PortInfo;

import wsdl.services.evolute.pt.telemetry.TelemetryPortType;
import wsdl.services.evolute.pt.telemetry.TelemetryService;

import xsd.services.evolute.pt.returntypes.ServicesReturnType;
import xsd.services.evolute.pt.telemetry.Telemetry;

public class WebServiceClient {
	
	private TelemetryService service;
	
	/**
	 * Sends the measure to the webservice
	 * 
	 * @param measure bean to send
	 * @return true if the telemetry was sent without errors
	 * @throws Exception
	 */
	public boolean send(Telemetry measure) throws Exception {
		
		boolean result = false;
		
		// A null measure returns false without contacting the service.
		if (measure != null) {
			
			// A new service and handler chain are built on every call, and each port gets a fresh
			// list holding one SoapHandler.
			this.service = new TelemetryService();
			this.service.setHandlerResolver(new HandlerResolver() {
			    public List<Handler> getHandlerChain(PortInfo portInfo) {
				        List<Handler> handlerList = new ArrayList<Handler>();
				        handlerList.add(new SoapHandler());
				        return handlerList;
				    }
			    });
			
			TelemetryPortType port = this.service.getTelemetryPort();				
			ServicesReturnType returnType = port.addMeasure(measure);
			
			// A null reply counts as failure, so the caller requeues the measure; exceptions from
			// the call propagate to the sender thread, which also requeues.
			if (returnType != null) 
				result = returnType.isValid();
		}
		return result;
	}
	
}
