/*
 * JAXB type naming the project of a log entry. Its three string fields are bound by field in
 * propOrder sequence and set only through setters.
 */
package xsd.services.evolute.pt.logger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "project", propOrder = {"project", "projectName", "projectVersion"})
public class Project {

	protected String project;
	protected String projectName;
	protected String projectVersion;

	public void setProject(String project) {
		this.project = project;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public void setProjectVersion(String projectVersion) {
		this.projectVersion = projectVersion;
	}
}
