/*
 * JAXB type for the computer details of a log entry. Its fields are bound directly in propOrder
 * sequence, and the class offers only setters.
 */
package xsd.services.evolute.pt.logger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "computer", propOrder = {"computerName", "java", "operatingSystem", "freeMemory", "totalMemory"})
public class Computer {

	protected String computerName;
	protected String java;
	protected String operatingSystem;
	// freeMemory and totalMemory are primitive longs, so an unset value is sent as 0 rather than
	// being left out of the XML.
	protected long freeMemory;
	protected long totalMemory;

	public void setComputerName(String computerName) {
		this.computerName = computerName;
	}

	public void setJava(String java) {
		this.java = java;
	}

	public void setOperatingSystem(String operatingSystem) {
		this.operatingSystem = operatingSystem;
	}

	public void setFreeMemory(long freeMemory) {
		this.freeMemory = freeMemory;
	}

	public void setTotalMemory(long totalMemory) {
		this.totalMemory = totalMemory;
	}
}
