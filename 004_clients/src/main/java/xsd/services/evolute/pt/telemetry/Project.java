/*
 * JAXB bean for the project element: a name, then an optional version built with
 * ObjectFactory.createProjectVersion. A null version is omitted, which gives output such as
 * <project><name>SHST</name></project>.
 */
package xsd.services.evolute.pt.telemetry;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "project", propOrder = {"name", "version"})
public class Project {

	protected String name;
	@XmlElementRef(name = "version", namespace = "urn:xsd.services.evolute.pt:telemetry", type = JAXBElement.class, required = false)
	protected JAXBElement<String> version;

	public void setName(String name) {
		this.name = name;
	}

	public void setVersion(JAXBElement<String> version) {
		this.version = version;
	}
}
