/*
 * Builds one fo:root in memory and serializes it. After a single A4 master, each file's automatic
 * styles are indexed by name and its office body is walked. blocks maps paragraphs, headings,
 * lists and tables to FO block content and recurses through any other element. rows gathers table
 * rows into one table body, inline copies text and converts spans, spacing and fields, and style
 * copies the allowed fo-compatible properties. The style map is per file and is passed down every
 * call, because style names belong to one file.
 */
package com.renratra.fo.openoffice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.Text;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Converts OpenDocument text to XSL-FO on A4 pages, one page sequence per file: headings,
 * paragraphs, spans, lists and tables, with the font, colour, alignment and margins of their
 * automatic styles. A field (user field, variable, user-defined field or placeholder) becomes the
 * text "${name}", which XSLTemplateCreator turns into the field's value.
 */
public class OpenOffice2FoConverter {

	/**
	 * The only public namespace, so other code can build matching FO elements.
	 */
	public static final Namespace FO = Namespace.getNamespace("fo", "http://www.w3.org/1999/XSL/Format");
	private static final Namespace OFFICE = Namespace.getNamespace("urn:oasis:names:tc:opendocument:xmlns:office:1.0");
	private static final Namespace TEXT = Namespace.getNamespace("urn:oasis:names:tc:opendocument:xmlns:text:1.0");
	private static final Namespace TABLE = Namespace.getNamespace("urn:oasis:names:tc:opendocument:xmlns:table:1.0");
	private static final Namespace STYLE = Namespace.getNamespace("urn:oasis:names:tc:opendocument:xmlns:style:1.0");
	private static final Namespace ODF_FO = Namespace.getNamespace("urn:oasis:names:tc:opendocument:xmlns:xsl-fo-compatible:1.0");

	private static final List<String> PROPERTIES = Arrays.asList("font-weight", "font-style", "font-size", "text-align", "color",
			"background-color", "margin-left", "margin-right", "margin-top", "margin-bottom", "text-indent");
	private static final List<String> FIELDS = Arrays.asList("user-field-get", "variable-get", "user-defined", "placeholder");

	/**
	 * @param newPagePerFile whether each file starts a new page; otherwise each follows the one before
	 */
	public byte[] convertToFo(OpenOfficeFile[] files, boolean newPagePerFile) throws IOException {
		Element root = new Element("root", FO);
		// One page master named A4: 29.7 by 21 cm with a 2 cm margin on every side, used by every
		// page sequence.
		Element master = new Element("simple-page-master", FO).setAttribute("master-name", "A4").setAttribute("page-height", "29.7cm")
				.setAttribute("page-width", "21cm").setAttribute("margin", "2cm");
		master.addContent(new Element("region-body", FO));
		root.addContent(new Element("layout-master-set", FO).addContent(master));
		// Kept across files, so with newPagePerFile false every file after the first appends to
		// the first flow.
		Element flow = null;
		for (OpenOfficeFile file : files) {
			Element content = file.getContent().getRootElement();
			Map<String, Element> styles = new HashMap<String, Element>();
			Element automatic = content.getChild("automatic-styles", OFFICE);
			if (automatic != null) {
				for (Object style : automatic.getChildren("style", STYLE)) {
					styles.put(((Element) style).getAttributeValue("name", STYLE), (Element) style);
				}
			}
			// Example: with three files and newPagePerFile false there is one page sequence, and
			// with true there are three.
			if (flow == null || newPagePerFile) {
				flow = new Element("flow", FO).setAttribute("flow-name", "xsl-region-body");
				root.addContent(new Element("page-sequence", FO).setAttribute("master-reference", "A4").addContent(flow));
			}
			blocks(content.getChild("body", OFFICE), flow, styles);
		}
		// a flow must hold at least one block
		for (Object sequence : root.getChildren("page-sequence", FO)) {
			// A file whose body yields no blocks would leave its flow empty.
			Element sequenceFlow = ((Element) sequence).getChild("flow", FO);
			if (sequenceFlow.getChildren().isEmpty()) {
				sequenceFlow.addContent(new Element("block", FO));
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The raw format adds no indentation, which would otherwise appear as extra whitespace
		// text inside blocks.
		new XMLOutputter(Format.getRawFormat()).output(new Document(root), out);
		return out.toByteArray();
	}

	private void blocks(Element odf, Element fo, Map<String, Element> styles) {
		if (odf == null) {
			return;
		}
		for (Object o : odf.getChildren()) {
			Element e = (Element) o;
			if (TEXT.equals(e.getNamespace()) && (e.getName().equals("p") || e.getName().equals("h"))) {
				Element block = new Element("block", FO);
				// Headings get bold 14pt first. style runs afterwards, so a heading's own style
				// can override these.
				if (e.getName().equals("h")) {
					block.setAttribute("font-weight", "bold").setAttribute("font-size", "14pt");
				}
				style(e, block, styles);
				inline(e, block, styles);
				fo.addContent(block);
			} else if (TEXT.equals(e.getNamespace()) && e.getName().equals("list")) {
				Element block = new Element("block", FO).setAttribute("margin-left", "1cm");
				blocks(e, block, styles);
				fo.addContent(block);
			} else if (TABLE.equals(e.getNamespace()) && e.getName().equals("table")) {
				Element body = new Element("table-body", FO);
				rows(e, body, styles);
				// A table without any row is dropped rather than written as an empty table.
				if (!body.getChildren().isEmpty()) {
					fo.addContent(new Element("table", FO).setAttribute("width", "100%").setAttribute("table-layout", "fixed").addContent(body));
				}
			} else {
				// Any other element, such as a section or a list item, is flattened into the same
				// parent.
				blocks(e, fo, styles);
			}
		}
	}

	private void rows(Element odf, Element body, Map<String, Element> styles) {
		for (Object o : odf.getChildren()) {
			Element e = (Element) o;
			// Column definitions and elements from other namespaces carry no cells.
			if (!TABLE.equals(e.getNamespace()) || e.getName().equals("table-column")) {
				continue;
			}
			if (e.getName().equals("table-row")) {
				Element row = new Element("table-row", FO);
				for (Object odfCell : e.getChildren("table-cell", TABLE)) {
					Element cell = new Element("table-cell", FO).setAttribute("border", "0.5pt solid black").setAttribute("padding", "2pt");
					// The cell content goes through blocks, so paragraphs, lists and nested tables
					// inside a cell are converted too.
					blocks((Element) odfCell, cell, styles);
					// An empty cell gets an empty block, because an FO table cell needs block
					// content.
					if (cell.getChildren().isEmpty()) {
						cell.addContent(new Element("block", FO));
					}
					row.addContent(cell);
				}
				// A row with no cells is left out.
				if (!row.getChildren().isEmpty()) {
					body.addContent(row);
				}
			} else {
				// Other table elements, such as row groups, are searched for rows and add them to
				// the same body.
				rows(e, body, styles);
			}
		}
	}

	private void inline(Element odf, Element fo, Map<String, Element> styles) {
		for (Object o : odf.getContent()) {
			if (o instanceof Text) {
				fo.addContent(((Text) o).getText());
			} else if (o instanceof Element) {
				Element e = (Element) o;
				String name = e.getName();
				// Elements outside the text namespace keep only their converted content.
				if (!TEXT.equals(e.getNamespace())) {
					inline(e, fo, styles);
				} else if (name.equals("span")) {
					Element span = new Element("inline", FO);
					style(e, span, styles);
					inline(e, span, styles);
					fo.addContent(span);
				} else if (name.equals("s")) {
					// text:s stands for c spaces, or one space without the attribute. For example,
					// c="3" gives three non-breaking spaces.
					int count = e.getAttributeValue("c", TEXT) == null ? 1 : Integer.parseInt(e.getAttributeValue("c", TEXT));
					for (int i = 0; i < count; i++) {
						fo.addContent("\u00a0");
					}
				} else if (name.equals("tab")) {
					// A tab becomes four non-breaking spaces.
					fo.addContent("\u00a0\u00a0\u00a0\u00a0");
				} else if (name.equals("line-break")) {
					// An empty block inside the text ends the line there.
					fo.addContent(new Element("block", FO));
				} else if (FIELDS.contains(name)) {
					// A placeholder is named by its text with angle brackets removed, so
					// "<client>" becomes "${client}". The other field kinds use their text:name
					// attribute.
					String field = name.equals("placeholder") ? e.getTextTrim().replaceAll("[<>]", "") : e.getAttributeValue("name", TEXT);
					fo.addContent("${" + field + "}");
				} else {
					// Unlisted text elements keep only their converted content.
					inline(e, fo, styles);
				}
			}
		}
	}

	/**
	 * Copies the element's automatic style properties that FO shares with OpenDocument.
	 */
	private void style(Element odf, Element fo, Map<String, Element> styles) {
		// An element with no style name, or with one that is not an automatic style of this file,
		// gets no properties.
		Element style = styles.get(odf.getAttributeValue("style-name", TEXT));
		if (style == null) {
			return;
		}
		// Every child of the style is scanned for properties. When two children set the same
		// property, the later one wins.
		for (Object properties : style.getChildren()) {
			for (Object a : ((Element) properties).getAttributes()) {
				Attribute attribute = (Attribute) a;
				if (ODF_FO.equals(attribute.getNamespace()) && PROPERTIES.contains(attribute.getName())) {
					fo.setAttribute(attribute.getName(), attribute.getValue());
				}
			}
		}
	}
}
