package com.renratra.svn;

import java.io.File;

/**
 * A repository URL with the working copy it goes to.
 */
public class EvoSVNBean {

	public String url;
	public File destination;
	public String user;
	public String password;
	/** Revision of the working copy; -1 when unknown. */
	public long revision = -1;
}
