/*
 * Declares the single SOAP operation addMeasure. With the bare parameter style, the Telemetry
 * argument is the whole body element telemetry, and the reply element servicesReturnType maps to
 * ServicesReturnType. XmlSeeAlso makes JAXB load the telemetry ObjectFactory together with this
 * interface.
 */
package wsdl.services.evolute.pt.telemetry;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;

import xsd.services.evolute.pt.returntypes.ServicesReturnType;
import xsd.services.evolute.pt.telemetry.ObjectFactory;
import xsd.services.evolute.pt.telemetry.Telemetry;

/**
 * Port of the telemetry web service (wsdl/telemetry.wsdl): one operation that keeps a measure.
 */
@WebService(name = "TelemetryPortType", targetNamespace = TelemetryService.NAMESPACE)
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
@XmlSeeAlso({ObjectFactory.class})
public interface TelemetryPortType {

	// The SOAPAction is addMeasure; the request element and the reply element are in different
	// namespaces, telemetry and returntypes.
	@WebMethod(action = "addMeasure")
	@WebResult(name = "servicesReturnType", targetNamespace = "urn:xsd.services.evolute.pt:returntypes", partName = "result")
	ServicesReturnType addMeasure(
			@WebParam(name = "telemetry", targetNamespace = "urn:xsd.services.evolute.pt:telemetry", partName = "telemetry")
			Telemetry telemetry);
}
