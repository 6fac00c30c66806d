package com.renratra.sql.postgresql;

/**
 * Where the PostgreSQL client programs are on this computer.
 */
public class PostgreSQLUtils {

	private PostgreSQLUtils() {
	}

	/**
	 * The psql executable: found with whereis on Linux and Mac, and in the registry, the known
	 * folders or the disks on Windows. Null when it is not installed.
	 */
	public static String getPsqlPath() {
		if(System.getProperty("os.name").contains("Windows")) {
			String folder = PostgreSQLManagerPathUtils.getInstance().getPostgresPathWindows();
			return folder == null ? null : folder + "\\psql.exe";
		}
		return PostgreSQLManagerPathUtils.getInstance().getPostgresPathLinux("psql");
	}
}
