package xsd.services.evolute.pt.logger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One log entry as sent to the logger web service: where it happened, what was logged, in which
 * project and software.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "loggerException", propOrder = {"computer", "log", "project", "software"})
@XmlRootElement(name = "loggerException")
public class LoggerException {

	protected Computer computer;
	protected Log log;
	protected Project project;
	protected Software software;

	public void setComputer(Computer computer) {
		this.computer = computer;
	}

	public void setLog(Log log) {
		this.log = log;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public void setSoftware(Software software) {
		this.software = software;
	}
}
