package xsd.services.evolute.pt.returntypes;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Answer of the logger and telemetry web services: valid is true when the service kept what it
 * was sent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "servicesReturnType")
public class ServicesReturnType {

	protected boolean valid;

	public boolean isValid() {
		return valid;
	}
}
