package com.renratra.sql.postgresql;

public interface PostgreSQLManagerConstants {

	int BUFFER = 8192;

	String PGSQL_PATH_NAME = "PGSQL";

	/**
	 * Error keywords. "FATAL" and "ERROR" are upper case, as PostgreSQL prints them.
	 */
	String[] keywordsErros = { "FATAL", "could not", "invalid", "aborting", "ERROR" };
	// path hardcoded para windows de plataformas encontradas
	String[] WINDOWS_HARDCODED_PATHS = {
			"c:\\programs\\postgresql\\",
			"c:\\programs\\pgadmin iii\\",
			"c:\\programas\\postgresql\\",
			"c:\\programas\\pgadmin iii\\",
			"c:\\program files\\postgresql\\",
			"c:\\program files\\pgadmin iii\\",
	};
	
	// path hardcoded para MAC de plataformas encontradas
	String[] MAC_HARDCODED_PATHS = {
			"/Library/PostgreSQL",
	};
}
