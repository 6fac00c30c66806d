package com.renratra.utils.xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An XML element built by hand; toString gives it serialised and escaped. A compact element is
 * written on one line, otherwise each child starts a new line.
 */
public class SimpleXMLElement {

	private final String qName;
	private final Map<String, String> attributes = new LinkedHashMap<String, String>();
	private final List<SimpleXMLElement> children = new ArrayList<SimpleXMLElement>();
	private String text;
	private boolean compact = true;

	public SimpleXMLElement(String qName) {
		this.qName = qName;
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public void setCompact(boolean compact) {
		this.compact = compact;
	}

	public void addContent(SimpleXMLElement child) {
		children.add(child);
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("<").append(qName);
		for (Map.Entry<String, String> e : attributes.entrySet()) {
			sb.append(' ').append(e.getKey()).append("=\"").append(escape(e.getValue())).append('"');
		}
		if (children.isEmpty() && text == null) {
			return sb.append("/>").toString();
		}
		sb.append('>');
		if (text != null) {
			sb.append(escape(text));
		}
		for (SimpleXMLElement child : children) {
			sb.append(compact ? "" : "\n").append(child);
		}
		return sb.append(compact ? "" : "\n").append("</").append(qName).append('>').toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
