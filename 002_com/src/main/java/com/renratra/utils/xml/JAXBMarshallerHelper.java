package com.renratra.utils.xml;

import java.beans.Introspector;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.namespace.QName;

/**
 * Writes a JAXB object as XML text. A type that is no root element is wrapped in an element named
 * after its class.
 */
public class JAXBMarshallerHelper {

	public static String marshaller(Object jaxb, Class<?> cls) throws JAXBException {
		Marshaller marshaller = JAXBContext.newInstance(cls).createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		Object root = jaxb;
		if (!cls.isAnnotationPresent(XmlRootElement.class)) {
			root = wrap(jaxb, cls);
		}
		StringWriter sw = new StringWriter();
		marshaller.marshal(root, sw);
		return sw.toString();
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static JAXBElement<?> wrap(Object jaxb, Class cls) {
		return new JAXBElement(new QName(Introspector.decapitalize(cls.getSimpleName())), cls, jaxb);
	}
}
