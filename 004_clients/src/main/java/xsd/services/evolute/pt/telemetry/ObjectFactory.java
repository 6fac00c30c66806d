/*
 * Registry that JAXB uses for the telemetry namespace's version element. Both methods wrap a
 * string in the same QName but name a different scope class. The same element name thus binds to
 * Deploy.version or to Project.version, depending on the enclosing type.
 */
package xsd.services.evolute.pt.telemetry;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Builds the optional version elements of Deploy and Project.
 */
@XmlRegistry
public class ObjectFactory {

	private static final QName VERSION = new QName("urn:xsd.services.evolute.pt:telemetry", "version");

	@XmlElementDecl(namespace = "urn:xsd.services.evolute.pt:telemetry", name = "version", scope = Deploy.class)
	public JAXBElement<String> createDeployVersion(String value) {
		// The scope argument Deploy.class ties this element to the XmlElementRef on
		// Deploy.version.
		return new JAXBElement<String>(VERSION, String.class, Deploy.class, value);
	}

	@XmlElementDecl(namespace = "urn:xsd.services.evolute.pt:telemetry", name = "version", scope = Project.class)
	public JAXBElement<String> createProjectVersion(String value) {
		return new JAXBElement<String>(VERSION, String.class, Project.class, value);
	}
}
