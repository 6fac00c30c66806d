/*
 * Creates JAX-WS client ports for the telemetry service from a WSDL found on the classpath. Each
 * time a port is requested, the endpoint address from the WSDL is replaced by the configured one.
 */
package wsdl.services.evolute.pt.telemetry;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

/**
 * Client side of the telemetry web service. The WSDL comes from the classpath; the address from
 * the system property telemetry.ws.url (default http://127.0.0.1:8092/telemetry).
 */
@WebServiceClient(name = "TelemetryService", targetNamespace = TelemetryService.NAMESPACE, wsdlLocation = "/wsdl/telemetry.wsdl")
public class TelemetryService extends Service {

	public static final String NAMESPACE = "urn:wsdl.services.evolute.pt:telemetry";
	public static final String ADDRESS_PROPERTY = "telemetry.ws.url";
	public static final String DEFAULT_ADDRESS = "http://127.0.0.1:8092/telemetry";

	public TelemetryService() {
		super(TelemetryService.class.getResource("/wsdl/telemetry.wsdl"), new QName(NAMESPACE, "TelemetryService"));
	}

	@WebEndpoint(name = "TelemetryPort")
	public TelemetryPortType getTelemetryPort() {
		// The address is read from the system property on every call. A later change to
		// telemetry.ws.url therefore affects ports created afterwards but not ones already
		// returned.
		TelemetryPortType port = super.getPort(new QName(NAMESPACE, "TelemetryPort"), TelemetryPortType.class);
		((BindingProvider) port).getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY,
				System.getProperty(ADDRESS_PROPERTY, DEFAULT_ADDRESS));
		return port;
	}
}
