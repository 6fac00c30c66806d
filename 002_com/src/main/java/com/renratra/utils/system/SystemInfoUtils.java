/*
 * Collects host and runtime facts as display strings: the host name, the OS name with version and
 * patch level capped at 64 characters, the Java version, and an application user name read from
 * Singleton under "USERNAME". Each method is static and stands alone. Host name and user name fall
 * back to placeholder text, while the OS and Java values can be null when the properties are
 * absent.
 */
package com.renratra.utils.system;

import com.renratra.utils.Singleton;

import java.net.InetAddress;

public class SystemInfoUtils {

	public static String getComputerName() {
		String computer = "";
		
		try {
			// A failed local-host lookup is printed to standard output and replaced by a
			// placeholder, so callers get text instead of an exception.
			computer = InetAddress.getLocalHost().getHostName();
		} catch(Exception ex) {
			ex.printStackTrace(System.out);
			computer = "<error getting computer name>";
		}
		
		return(computer);
	}
	
	public static String getOsVersion() {
		String osVersion = null;
		
		osVersion = java.lang.System.getProperty("os.name");

		// Version and patch level are appended only when os.name exists and the property is
		// neither missing nor "unknown". The patch level is tried only after a version was added.
		if (osVersion != null &&
			java.lang.System.getProperty("os.version") != null &&
			!"unknown".equals(java.lang.System.getProperty("os.version"))) {
			osVersion += " " + java.lang.System.getProperty("os.version");

			if (java.lang.System.getProperty("sun.os.patch.level") != null &&
				!"unknown".equals(java.lang.System.getProperty("sun.os.patch.level"))) {
				osVersion += " " + java.lang.System.getProperty("sun.os.patch.level");
			}
		}
		
		// result can be maximum of 64 chars
		if (osVersion != null && osVersion.length() > 64) {
			osVersion = osVersion.substring(0, 64);
		}
		
		return(osVersion);
	}
	
	public static String getJavaVersion() {
		return(java.lang.System.getProperty("java.version"));
	}
	
	public static String getAppUserName() {
		String result = null;
		
		// The cast assumes whatever is stored under "USERNAME" is a String.
		result = (String)Singleton.getInstance("USERNAME");
		if (result == null) {
			result = "<user is null>";
		}
		
		return(result);
	}
}
