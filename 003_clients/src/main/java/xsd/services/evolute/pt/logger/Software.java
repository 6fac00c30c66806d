/*
 * JAXB type describing the software and the user behind a log entry, bound field by field in
 * propOrder sequence.
 */
package xsd.services.evolute.pt.logger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "software", propOrder = {"softwareName", "softwareVersion", "userId", "userName", "dbVersion"})
public class Software {

	protected String softwareName;
	protected String softwareVersion;
	// userId is an Integer rather than an int, so when it is null its element is left out of the
	// message.
	protected Integer userId;
	protected String userName;
	protected String dbVersion;

	public void setSoftwareName(String softwareName) {
		this.softwareName = softwareName;
	}

	public void setSoftwareVersion(String softwareVersion) {
		this.softwareVersion = softwareVersion;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setDbVersion(String dbVersion) {
		this.dbVersion = dbVersion;
	}
}
