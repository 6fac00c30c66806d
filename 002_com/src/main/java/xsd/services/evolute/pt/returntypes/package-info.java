@XmlSchema(namespace = "urn:xsd.services.evolute.pt:returntypes", elementFormDefault = XmlNsForm.QUALIFIED)
package xsd.services.evolute.pt.returntypes;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
