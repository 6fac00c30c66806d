/*
 * Sends one LoggerException to the logger web service and reports whether the service accepted it.
 */
package com.renratra.services.clients.logger;

import com.renratra.utils.ws.handlers.SoapHandler;

import java.util.ArrayList;
import java.util.List;

import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.HandlerResolver;
import javax.xml.ws.handler.PortInfo;

import wsdl.services.evolute.pt.logger.LoggerPortType;
import wsdl.services.evolute.pt.logger.LoggerService;

import xsd.services.evolute.pt.logger.LoggerException;
import xsd.services.evolute.pt.returntypes.ServicesReturnType;

public class LoggerWsClient1 {

  private LoggerService service;

  public LoggerWsClient1() {
  }

  /**
   * A null exception returns false without any call. Each call builds a new service whose handler
   * resolver gives every port a SoapHandler. The resolver is set before getLoggerPort because a
   * JAX-WS port takes its handlers when it is created. A null reply counts as not accepted, and
   * errors from the call propagate to the caller.
   */
  public boolean send(LoggerException exception) throws Exception {
    boolean result = false;
    if (exception != null) {
      this.service = new LoggerService();
      this.service.setHandlerResolver(new HandlerResolver() {

        @Override
        public List<Handler> getHandlerChain(PortInfo portInfo) {
          List<Handler> handlerList = new ArrayList<Handler>();
          handlerList.add(new SoapHandler());
          return handlerList;
        }
      });
      LoggerPortType port = service.getLoggerPort();
      ServicesReturnType returnType = port.log(exception);
      if (returnType != null) {
        result = returnType.isValid();
      }
    }
    return result;
  }
}
