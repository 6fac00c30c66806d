/*
 * JAXB bean for one measure, written as variable, value, then tsMeasure. value is a primitive
 * double, so it is always written (0.0 if never set), as in <value>3.0</value>. tsMeasure is
 * written as an xsd:dateTime.
 */
package xsd.services.evolute.pt.telemetry;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "measure", propOrder = {"variable", "value", "tsMeasure"})
public class Measure {

	protected String variable;
	protected double value;
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar tsMeasure;

	public void setVariable(String variable) {
		this.variable = variable;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public void setTsMeasure(XMLGregorianCalendar tsMeasure) {
		this.tsMeasure = tsMeasure;
	}
}
