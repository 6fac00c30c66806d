/*
 * Builds the command that runs psql for the current operating system, chosen by the os.name
 * property, and prepares a ProcessBuilder for it. Linux and Mac get a single string run through
 * /bin/sh -c. The listed Windows versions get one cmd /c string, and other Windows versions get
 * separate argument elements. The Windows forms call %PGSQL%, which cmd expands from the
 * environment, so that variable must be supplied, for example as windowsPathName in
 * preparePSQLProcessBuilder. The password never goes on the command line; it travels in
 * PGPASSWORD.
 */
package com.renratra.sql.postgresql;

import java.io.File;
import java.util.Map;

public class PostgreSQLManagerUtils {

	private static PostgreSQLManagerUtils instance = null;
	
	public static PostgreSQLManagerUtils getInstance() {
		if (instance == null) {
			instance = new PostgreSQLManagerUtils();
		}
		return instance;
	}

	private PostgreSQLManagerUtils() {
		
	}
	
	/**
	 * On any other operating system the result is null. The elements of comandoPSQL are appended
	 * as they are, without quoting, so callers must quote them themselves.
	 */
	public String[] getComandoPSQL(String psqlPath, String server, String port, String user, String password, String[] comandoPSQL)
	{
		String[] comando = null;
		if(System.getProperty("os.name").contains("Windows")) {
			if(System.getProperty("os.name").contains("2003") || System.getProperty("os.name").contains("XP") || System.getProperty("os.name").contains("Vista")
					|| System.getProperty("os.name").contains("Windows 7") || System.getProperty("os.name").contains("Windows 8")) {
				comando = getComandoPSQLWindows(server, port, user, comandoPSQL);
			}
			else {
				comando = getComandoPSQLWindowsVintage(server, port, user, comandoPSQL);
			}
		}
		else if(System.getProperty("os.name").contains("Linux") || System.getProperty("os.name").contains("Mac")) {
			comando = getComandoPSQLMacLinux(psqlPath, server, port, user, comandoPSQL);
		}
		return comando;
	}

	/**
	 * Only host, port and user are shell-quoted. For example, a user named O'Neil becomes
	 * 'O'\''Neil'.
	 */
	private String[] getComandoPSQLMacLinux(String programPath, String server, String port, String user, String[] comandoPSQL) {
		String[] temp = new String[3];
		temp[0] = "/bin/sh" ; temp[1] = "-c" ; temp[2]=programPath;
		
		temp[2] += " --host=" + quoteShellArgument(server) ;
		temp[2] += " --port=" + quoteShellArgument(port) ;
		temp[2] += " --username=" + quoteShellArgument(user) ;
		
		for(String c : comandoPSQL) {
			temp[2] += " " + c;
		}
		return temp;
	}

	private String[] getComandoPSQLWindows(String server, String port, String user, String[] comandoPSQL) {
		String[] temp = new String[3];
		temp[0] = "cmd" ; temp[1] = "/c" ; temp[2]="%PGSQL%";
		
		temp[2] += " " + quoteCmdArgument("--host=" + server) ;
		temp[2] += " " + quoteCmdArgument("--port=" + port) ;
		temp[2] += " " + quoteCmdArgument("--username=" + user) ;
		
		for(String c : comandoPSQL) {
			temp[2] += " " + c;
		}
		return temp;
	}
	
	/**
	 * Each piece is its own array element, so the array has 6 + n slots; for two extra arguments
	 * that is 8.
	 */
	private String[] getComandoPSQLWindowsVintage(String server, String port, String user, String[] comandoPSQL) {
		String[] temp = new String[6 + comandoPSQL.length];
		temp[0] = "cmd" ; temp[1] = "/c" ; temp[2] = "%PGSQL%";
		temp[3] = quoteCmdArgument("--host=" + server) ;
		temp[4] = quoteCmdArgument("--port=" + port) ;
		temp[5] = quoteCmdArgument("--username=" + user) ;
		for(int i = 0;  i < comandoPSQL.length; i++) {
			temp[6 + i] = comandoPSQL[i];
		}
		return temp;

	}

	/**
	 * Closes the quote, adds an escaped quote and reopens it. A null value becomes 'null' through
	 * String.valueOf.
	 */
	private static String quoteShellArgument(String value) {
		return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
	}

	/**
	 * Doubles any embedded double quote, so a"b becomes "a""b".
	 */
	private static String quoteCmdArgument(String value) {
		return "\"" + String.valueOf(value).replace("\"", "\"\"") + "\"";
	}

	/**
	 * PGPASSWORD lets psql read the password without prompting. On Windows, the named variable is
	 * set to the path wrapped in double quotes.
	 */
	public ProcessBuilder preparePSQLProcessBuilder(String[] comando, String password, String windowsPathName, String windowsPath, boolean redirectErrorStream) {
		ProcessBuilder pb = new ProcessBuilder(comando);
		pb.redirectErrorStream(redirectErrorStream);

		Map<String, String> env = pb.environment();
		env.put("PGPASSWORD", password);
		if(System.getProperty("os.name").contains("Windows")) {
			env.put(windowsPathName, "\"" + windowsPath + "\"");
		}
		return pb;
	}

	/**
	 * A null path falls back to the default file name in the user's home folder, and any missing
	 * parent folders are created. If the path is an existing directory, the default name is
	 * appended; for example, /tmp/out becomes /tmp/out/<defaultFileName>.
	 */
	public File verifyPath(String path, String defaultFileName) {
		if(path == null) {
			path = System.getProperty("user.home") + File.separator + defaultFileName;
		}
		File file = new File(path);
		File dir = file.getParentFile();
		if(dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		if(file.isDirectory()) {
			path = path + File.separator + defaultFileName;
			file= new File(path);
		}
		return file;
	}

}
