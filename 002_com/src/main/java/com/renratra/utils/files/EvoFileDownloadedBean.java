package com.renratra.utils.files;

import java.io.ByteArrayOutputStream;

/**
 * A finished download: its bytes and what the server said of them (-1 where it said nothing).
 */
public class EvoFileDownloadedBean {
	private final ByteArrayOutputStream contents;
	private final String type;
	private final int length;
	private final long lastModified;

	public EvoFileDownloadedBean(ByteArrayOutputStream contents, String type, int length, long lastModified) {
		this.contents = contents;
		this.type = type;
		this.length = length;
		this.lastModified = lastModified;
	}

	public byte[] getContentsArray() {
		return contents.toByteArray();
	}
}
