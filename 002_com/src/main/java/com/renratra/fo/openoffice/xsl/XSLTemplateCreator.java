package com.renratra.fo.openoffice.xsl;

import com.renratra.fo.openoffice.OpenOffice2FoConverter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.Text;
import org.jdom.filter.ContentFilter;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Makes an XSLT template of an XSL-FO document: one xsl:template that matches the record's root
 * element and writes the FO, with each "${field}" in its text replaced by the field's value.
 */
public class XSLTemplateCreator {

	public static final Namespace XSL = Namespace.getNamespace("xsl", "http://www.w3.org/1999/XSL/Transform");
	private static final Pattern FIELD = Pattern.compile("\\$\\{([^}]+)\\}");

	/**
	 * @return the stylesheet, indented, without an XML declaration, in the platform charset
	 */
	public byte[] createTemplate(byte[] fo, String root) throws JDOMException, IOException {
		Element foRoot = new SAXBuilder().build(new ByteArrayInputStream(fo)).detachRootElement();
		List<Text> texts = new ArrayList<Text>();
		for (Iterator<?> it = foRoot.getDescendants(new ContentFilter(ContentFilter.TEXT)); it.hasNext();) {
			texts.add((Text) it.next());
		}
		for (Text text : texts) {
			Matcher m = FIELD.matcher(text.getText());
			if (!m.find()) {
				continue;
			}
			Element parent = text.getParentElement();
			int index = parent.indexOf(text);
			parent.removeContent(text);
			int last = 0;
			do {
				if (m.start() > last) {
					parent.addContent(index++, new Text(text.getText().substring(last, m.start())));
				}
				parent.addContent(index++, new Element("value-of", XSL).setAttribute("select", m.group(1)));
				last = m.end();
			} while (m.find());
			if (last < text.getText().length()) {
				parent.addContent(index, new Text(text.getText().substring(last)));
			}
		}
		Element stylesheet = new Element("stylesheet", XSL).setAttribute("version", "1.0");
		stylesheet.addNamespaceDeclaration(OpenOffice2FoConverter.FO);
		stylesheet.addContent(new Element("template", XSL).setAttribute("match", root).addContent(foRoot));
		indent(stylesheet, "\n");
		return new XMLOutputter(Format.getRawFormat().setOmitDeclaration(true)).outputString(new Document(stylesheet)).getBytes();
	}

	/**
	 * Puts each child of an element that holds only elements on a line of its own; text is left as
	 * it is, and XSLT ignores the added white space.
	 */
	private void indent(Element element, String margin) {
		List<?> children = element.getChildren();
		if (children.isEmpty() || children.size() != element.getContentSize()) {
			return;
		}
		List<Element> list = new ArrayList<Element>();
		for (Object child : children) {
			list.add((Element) child);
		}
		element.removeContent();
		for (Element child : list) {
			element.addContent(margin + "  ").addContent(child);
			indent(child, margin + "  ");
		}
		element.addContent(margin);
	}
}
