package xsd.services.evolute.pt.telemetry;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * One measure as sent to the telemetry web service, with the environment and project it comes
 * from.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "telemetry", propOrder = {"environment", "project", "measure"})
public class Telemetry {

	protected Environment environment;
	protected Project project;
	protected Measure measure;

	public void setEnvironment(Environment environment) {
		this.environment = environment;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public void setMeasure(Measure measure) {
		this.measure = measure;
	}
}
