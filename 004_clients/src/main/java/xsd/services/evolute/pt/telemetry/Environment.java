/*
 * JAXB bean for the environment element, written from its fields in the order deploy, computer,
 * operatingSystem, java, user. Only setters are provided, and a field left null is omitted from
 * the XML.
 */
package xsd.services.evolute.pt.telemetry;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "environment", propOrder = {"deploy", "computer", "operatingSystem", "java", "user"})
public class Environment {

	// Nested deploy element, itself a name plus an optional version.
	protected Deploy deploy;
	protected String computer;
	protected String operatingSystem;
	protected String java;
	protected String user;

	public void setDeploy(Deploy deploy) {
		this.deploy = deploy;
	}

	public void setComputer(String computer) {
		this.computer = computer;
	}

	public void setOperatingSystem(String operatingSystem) {
		this.operatingSystem = operatingSystem;
	}

	public void setJava(String java) {
		this.java = java;
	}

	public void setUser(String user) {
		this.user = user;
	}
}
