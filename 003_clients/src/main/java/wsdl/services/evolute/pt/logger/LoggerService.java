/*
 * Builds a JAX-WS client for the logger service from the WSDL on the classpath, and hands out
 * ports whose endpoint address is chosen when each port is requested.
 */
package wsdl.services.evolute.pt.logger;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

/**
 * Client side of the logger web service. The WSDL comes from the classpath; the address from the
 * system property logger.ws.url (default http://127.0.0.1:8091/logger).
 */
@WebServiceClient(name = "LoggerService", targetNamespace = LoggerService.NAMESPACE, wsdlLocation = "/wsdl/logger.wsdl")
public class LoggerService extends Service {

	public static final String NAMESPACE = "urn:wsdl.services.evolute.pt:logger";
	public static final String ADDRESS_PROPERTY = "logger.ws.url";
	public static final String DEFAULT_ADDRESS = "http://127.0.0.1:8091/logger";

	public LoggerService() {
		super(LoggerService.class.getResource("/wsdl/logger.wsdl"), new QName(NAMESPACE, "LoggerService"));
	}

	@WebEndpoint(name = "LoggerPort")
	public LoggerPortType getLoggerPort() {
		// The address is read from the system property on every getLoggerPort call. A value set
		// later therefore applies to ports obtained after it, and it replaces the address named in
		// the WSDL.
		LoggerPortType port = super.getPort(new QName(NAMESPACE, "LoggerPort"), LoggerPortType.class);
		((BindingProvider) port).getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY,
				System.getProperty(ADDRESS_PROPERTY, DEFAULT_ADDRESS));
		return port;
	}
}
