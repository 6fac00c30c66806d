/*
 * Finds the directory that holds the PostgreSQL client programs by running operating-system
 * commands and reading their output. On Windows, getPostgresPathWindows tries three sources in
 * turn: the registry install location, then the first existing entry of a fixed path list, then a
 * scan of every drive. The first two sources pass their root folder to findPSQLWindowsHD(folder),
 * which turns it into the directory that contains psql.exe. The result is kept only if psql.exe
 * and pg_dump.exe both sit in that directory. On Linux, getPostgresPathLinux reads the first
 * location that whereis prints.
 */
package com.renratra.sql.postgresql;

import com.renratra.utils.error.ErrorLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class PostgreSQLManagerPathUtils {

	private static PostgreSQLManagerPathUtils instance = null;
	
	public static PostgreSQLManagerPathUtils getInstance() {
		if (instance == null) {
			instance = new PostgreSQLManagerPathUtils();
		}
		return instance;
	}

	/**
	 * Reads fsutil output up to the first non-empty line containing ":\" and drops everything up
	 * to the first space. It then searches each remaining drive token in order and stops at the
	 * first hit. For example, "Drives: C:\ D:\" becomes the tokens C:\ and D:\. If no such line
	 * appears, nothing is found or an exception is logged, the result is null.
	 */
	public String findPSQLWindowsHD() {
		String path = null;
		try {
			Process process = Runtime.getRuntime().exec( "cmd /c fsutil fsinfo drives");
			BufferedReader inputReader = new BufferedReader( new InputStreamReader( process.getInputStream()));
			String line = null;
			// skip to the line that lists the drives
			while( (line = inputReader.readLine()) != null) {
				if( !line.isEmpty() && line.contains( ":\\")) {
					break;
				}
			}
			// The wait comes only after the drive line has been read from the process output.
			process.waitFor();
			if( line != null) {
				line = line.substring( line.indexOf( " ") + 1, line.length());
				StringTokenizer tokenizer = new StringTokenizer( line);			
				while( tokenizer.hasMoreElements()) {
					if( (path = this.findPSQLWindowsHD( tokenizer.nextElement().toString())) != null) {
						break;
					}
				}
			}
		}
		catch( Exception e) {
			ErrorLogger.logException(e);
		}
		return path;
	}
	
	/**
	 * Lists the folder recursively in bare form and filters the listing for "psql.exe". Only the
	 * first matching line is read, and its parent directory is returned. For example,
	 * "C:\PG\9.6\bin\psql.exe" gives "C:\PG\9.6\bin". The result is null when nothing matches.
	 */
	public String findPSQLWindowsHD( String folder) {
		String result = null;
		try {
			System.out.println( "\nSearching for \"psql.exe\" in " + folder + " ...");
			String command = "cmd /c dir \"" + folder + "\" /s/b | find \"psql.exe\"";
			Process process = Runtime.getRuntime().exec( command);
			BufferedReader inputReader = new BufferedReader( new InputStreamReader( process.getInputStream()));
			String line = null;
			if( (line = inputReader.readLine()) != null) {
				System.out.println( "\tFound. Using : " + line);
			}
			System.out.println( "Waiting for process to end...");
			process.waitFor();
			if( line != null) {
				File file = new File( line);
				result = file.getParent();
			}
		}
		catch( Exception e) {
			ErrorLogger.logException(e);
		}
		return result;
	}
	
	/**
	 * Skips output lines until one contains REG_SZ, then takes the trimmed text after it as the
	 * install root, not the bin folder. If that root exists but its bin folder lacks psql.exe or
	 * pg_dump.exe, the result becomes null. If the root itself does not exist, the string is
	 * returned unchanged.
	 */
	public String findPostgreSQLWindowsRegistry() {
		String postgresPath = null;
		
		System.out.println("\nSearching for PostgreSQL in Windows Registry ...");
		
		try {
			Runtime rt = Runtime.getRuntime();
			Process process = rt.exec("cmd /c reg query \"hklm\\software\\postgresql global development group\\postgresql\" /v Location");
			
			BufferedReader input=new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line = input.readLine();
			while( line != null && !line.contains("REG_SZ")) {
				line = input.readLine();
			}
			if( line != null) {
				String regInfo[] = line.split("REG_SZ");
				process.waitFor();
				postgresPath =  regInfo[1];
				postgresPath = postgresPath.trim();
				if(postgresPath != null && !postgresPath.isEmpty()) {
					File psqldir = new File(postgresPath);
					if(psqldir.exists()) {
						String path = postgresPath + "\\bin";
						File psqlExe = new File(path + "\\psql.exe");
						File dumpExe = new File(path + "\\pg_dump.exe");
						if(!psqlExe.exists() || !dumpExe.exists()) {
							postgresPath = null;
						}
					}
				}
			}
		}
		catch( Exception e) {
			ErrorLogger.logException(e);
		}
		System.out.println("Windows Registry Response: " + postgresPath);
		return postgresPath;
	}
	
	/**
	 * whereis prints "name: path ...", so a line longer than the name plus the colon has at least
	 * one location. For example, "psql: /usr/bin/psql /usr/share/man/psql.1" yields
	 * "/usr/bin/psql", the executable itself and not its directory. A bare "psql:" gives null.
	 */
	public String getPostgresPathLinux(String name) {
		String postgresPath = null;
		try {
			Runtime rt = Runtime.getRuntime();
			Process process = rt.exec("whereis " + name);
			
			BufferedReader input=new BufferedReader(new InputStreamReader(process.getInputStream()));
			
			String line = input.readLine();
			if(line.length() > name.length() + 1) {
				String[] path = line.split(" ");
				postgresPath = path[1];
			}
		}
		catch( Exception e) {
			ErrorLogger.logException(e);
		}
		return postgresPath;
	}
	
	/**
	 * The fallbacks run in the order registry, then fixed paths, then a full drive scan. The final
	 * check means a directory missing either executable is never returned; an empty string skips
	 * the check.
	 */
	public String getPostgresPathWindows() {
		String instalationPath = findExecutablesWindowsRegistry();
		
		if(instalationPath == null) {
			instalationPath = findExecutablesWindowsHardCoded();
		}
		
		if(instalationPath == null) {
			instalationPath = findPSQLWindowsHD();
		}
		if(instalationPath != null && instalationPath.length() > 0) {
			if(!new File(instalationPath + "\\psql.exe").exists() || !new File(instalationPath + "\\pg_dump.exe").exists()) {
				instalationPath = null;
			}
		}
		
		return instalationPath;
	}		
	
	/**
	 * The registry gives only the install root, so it is searched again to reach the directory
	 * that actually contains psql.exe, which is what getPostgresPathWindows checks.
	 */
	public String findExecutablesWindowsRegistry() {
		String instalationPath = findPostgreSQLWindowsRegistry();
		if(instalationPath != null) {
			instalationPath = findPSQLWindowsHD(instalationPath);
		}
		return instalationPath;
	}
	
	public String findExecutablesWindowsHardCoded() {
		String instalationPath = coalescePaths(PostgreSQLManagerConstants.WINDOWS_HARDCODED_PATHS);
		if(instalationPath != null) {
			instalationPath = findPSQLWindowsHD(instalationPath);
		}		
		return instalationPath;
	}
	
	/**
	 * Returns the first path, in array order, that exists on disk, or null when the array is empty
	 * or no path exists.
	 */
	public String coalescePaths(String[] paths) {
		String result = null;
		for (String path : paths) {
			result = (new File(path)).exists() ? path : null;
			if (result != null)
				break;
		}
		return result;
	}
}
