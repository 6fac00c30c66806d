package com.renratra.xml;

import org.jdom.Element;

/**
 * An object that can write itself as an XML element.
 */
public interface Xmlable {

	public Element toXML();
}
