package com.renratra.utils.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;

/**
 * The databases of these tests, made anew once per run on the local PostgreSQL: evo_test_i4 by
 * default, others by name.
 */
public final class TestDatabase {

	private static final Set<String> CREATED = new HashSet<String>();

	private TestDatabase() {
	}

	public static String url() throws Exception {
		return url("evo_test_i4");
	}

	public static synchronized String url(String database) throws Exception {
		if (CREATED.add(database)) {
			try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres", "");
					Statement s = c.createStatement()) {
				s.execute("DROP DATABASE IF EXISTS " + database + " WITH (FORCE)");
				s.execute("CREATE DATABASE " + database);
			}
		}
		return "jdbc:postgresql://127.0.0.1:5432/" + database;
	}

	/**
	 * Runs statements on a connection of its own.
	 */
	public static void run(String... sql) throws Exception {
		runOn("evo_test_i4", sql);
	}

	public static void runOn(String database, String... sql) throws Exception {
		try (Connection c = DriverManager.getConnection(url(database), "postgres", ""); Statement s = c.createStatement()) {
			for (String q : sql)
				s.execute(q);
		}
	}
}
