package com.renratra.fo.openoffice;

import org.jdom.Document;

/**
 * An OpenDocument text file as read: its path and its content.xml.
 */
public class OpenOfficeFile {

	private final String path;
	private final Document content;

	public OpenOfficeFile(String path, Document content) {
		this.path = path;
		this.content = content;
	}

	public String getPath() {
		return path;
	}

	public Document getContent() {
		return content;
	}
}
