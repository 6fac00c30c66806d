/**
 * Puts this package's JAXB elements in the logger XSD namespace, with qualified element names.
 */
@XmlSchema(namespace = "urn:xsd.services.evolute.pt:logger", elementFormDefault = XmlNsForm.QUALIFIED)
package xsd.services.evolute.pt.logger;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
