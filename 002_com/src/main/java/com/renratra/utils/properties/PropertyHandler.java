package com.renratra.utils.properties;

import com.renratra.utils.error.ErrorLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Loads and saves one properties file: name.properties (PLAIN) or name.xml (XML) in the folder
 * path.
 */
public class PropertyHandler {

	public static final int XML = 0;
	public static final int PLAIN = 1;

	private int format = PLAIN;
	private String path;
	private String name;
	private String comment = null;

	public void setFormat(int format) {
		this.format = format;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	private File getFile() {
		return new File(path, name + (format == XML ? ".xml" : ".properties"));
	}

	/**
	 * A missing or unreadable file is logged and gives what was read of it.
	 */
	public Properties load() {
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(getFile())) {
			if (format == XML) {
				props.loadFromXML(in);
			} else {
				props.load(in);
			}
		} catch (IOException e) {
			ErrorLogger.logException(e);
		}
		return props;
	}

	public void save(Properties props) throws IOException {
		try (OutputStream out = new FileOutputStream(getFile())) {
			if (format == XML) {
				props.storeToXML(out, comment);
			} else {
				props.store(out, comment);
			}
		}
	}
}
