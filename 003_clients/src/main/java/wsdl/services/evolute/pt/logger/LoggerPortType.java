/*
 * Declares the single SOAP operation of the logger service, with a bare parameter style. The
 * LoggerException entry travels as the whole message body, and a ServicesReturnType comes back.
 * The element names and namespaces in the annotations set the XML on the wire, so they have to
 * agree with the WSDL.
 */
package wsdl.services.evolute.pt.logger;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

import xsd.services.evolute.pt.logger.LoggerException;
import xsd.services.evolute.pt.returntypes.ServicesReturnType;

/**
 * Port of the logger web service (wsdl/logger.wsdl): one operation that keeps a log entry.
 */
@WebService(name = "LoggerPortType", targetNamespace = LoggerService.NAMESPACE)
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface LoggerPortType {

	@WebMethod(action = "log")
	@WebResult(name = "servicesReturnType", targetNamespace = "urn:xsd.services.evolute.pt:returntypes", partName = "result")
	ServicesReturnType log(
			@WebParam(name = "loggerException", targetNamespace = "urn:xsd.services.evolute.pt:logger", partName = "loggerException")
			LoggerException loggerException);
}
