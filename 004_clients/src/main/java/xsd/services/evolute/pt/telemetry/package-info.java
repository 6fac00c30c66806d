/**
 * Places every element of this package, nested local ones included, in the telemetry namespace.
 */
@XmlSchema(namespace = "urn:xsd.services.evolute.pt:telemetry", elementFormDefault = XmlNsForm.QUALIFIED)
package xsd.services.evolute.pt.telemetry;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
