package com.renratra.sql.postgresql;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.ProcessBuilder.Redirect;

/**
 * Backup with pg_dump to a plain SQL file and restore of such a file with psql. The database
 * name goes in PGDATABASE and the file through the process's own input or output, so neither
 * passes through the shell.
 */
public class PostgreSQLManagerLogic implements PostgreSQLManagerConstants {

	private static PostgreSQLManagerLogic instance = null;
	private static final Object LOCK = new Object();

	private String psqlPath = null;
	private String pgDumpPath = null;

	public static PostgreSQLManagerLogic getInstance() {
		synchronized(LOCK) {
			if (instance == null) {
				instance = new PostgreSQLManagerLogic();
			}
			return instance;
		}
	}

	private PostgreSQLManagerLogic() {
	}

	/**
	 * Looks for psql and pg_dump and keeps them for backup and restore.
	 *
	 * @return {psql, pg_dump}, each null when not found
	 */
	public String[] getPaths() {
		if(System.getProperty("os.name").contains("Windows")) {
			String folder = PostgreSQLManagerPathUtils.getInstance().getPostgresPathWindows();
			if(folder != null) {
				psqlPath = folder + "\\psql.exe";
				pgDumpPath = folder + "\\pg_dump.exe";
			}
		}
		else {
			psqlPath = PostgreSQLManagerPathUtils.getInstance().getPostgresPathLinux("psql");
			pgDumpPath = PostgreSQLManagerPathUtils.getInstance().getPostgresPathLinux("pg_dump");
		}
		return new String[] {psqlPath, pgDumpPath};
	}

	/**
	 * Writes database db as plain SQL to file (a folder or no file gives db.sql in it or in the
	 * user's home).
	 */
	public void backup(String server, String port, String db, String file, String user, String password) throws Exception {
		String program = program(1);
		File target = PostgreSQLManagerUtils.getInstance().verifyPath(file, db + ".sql");
		run(program, server, port, db, user, password, new String[0], null, target);
	}

	/**
	 * Runs the SQL file into database db; with stopOnError psql stops at the first failed
	 * statement.
	 */
	public void restore(String server, String port, String db, String file, String user, String password, boolean stopOnError) throws Exception {
		String program = program(0);
		run(program, server, port, db, user, password, stopOnError ? new String[] {"-v", "ON_ERROR_STOP=1"} : new String[0], new File(file), null);
	}

	private String program(int index) throws Exception {
		String path = index == 0 ? psqlPath : pgDumpPath;
		if(path == null) {
			path = getPaths()[index];
		}
		if(path == null) {
			throw new Exception("Could not find PostgreSQL (psql, pg_dump) on this computer.");
		}
		return path;
	}

	/**
	 * Fails with the program's messages when it exits with an error or prints one of the error
	 * keywords.
	 */
	private void run(String program, String server, String port, String db, String user, String password, String[] args, File input, File output) throws Exception {
		PostgreSQLManagerUtils utils = PostgreSQLManagerUtils.getInstance();
		String[] command = utils.getComandoPSQL(program, server, port, user, password, args);
		ProcessBuilder pb = utils.preparePSQLProcessBuilder(command, password, PGSQL_PATH_NAME, program, output == null);
		pb.environment().put("PGDATABASE", db);
		if(input != null) {
			pb.redirectInput(Redirect.from(input));
		}
		if(output != null) {
			pb.redirectOutput(Redirect.to(output));
		}
		Process process = pb.start();
		String messages = read(output == null ? process.getInputStream() : process.getErrorStream());
		int exit = process.waitFor();
		boolean failed = exit != 0;
		for(String keyword : keywordsErros) {
			failed |= messages.contains(keyword);
		}
		if(failed) {
			throw new Exception(messages);
		}
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[BUFFER];
		int bytesRead;
		while((bytesRead = in.read(buffer)) != -1) {
			out.write(buffer, 0, bytesRead);
		}
		in.close();
		return out.toString();
	}
}
