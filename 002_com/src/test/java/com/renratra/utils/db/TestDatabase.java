package com.renratra.utils.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * The database of issue 4's tests, made anew once per run on the local PostgreSQL.
 */
public final class TestDatabase {

	public static final String URL = "jdbc:postgresql://127.0.0.1:5432/evo_test_i4";
	private static boolean created;

	private TestDatabase() {
	}

	public static synchronized String url() throws Exception {
		if (!created) {
			try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres", "");
					Statement s = c.createStatement()) {
				s.execute("DROP DATABASE IF EXISTS evo_test_i4 WITH (FORCE)");
				s.execute("CREATE DATABASE evo_test_i4");
			}
			created = true;
		}
		return URL;
	}

	/**
	 * Runs statements on a connection of its own.
	 */
	public static void run(String... sql) throws Exception {
		try (Connection c = DriverManager.getConnection(url(), "postgres", ""); Statement s = c.createStatement()) {
			for (String q : sql)
				s.execute(q);
		}
	}
}
