package com.renratra.svn;

import java.io.File;

public interface EvoSVNConstants {

	/**
	 * Folder the projects are checked out to until the user picks another one.
	 */
	String DEFAULT_DESTINATION = System.getProperty("user.home") + File.separator + "svn";
}
