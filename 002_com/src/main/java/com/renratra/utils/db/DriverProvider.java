package com.renratra.utils.db;

import com.renratra.utils.db.keyretrievers.PostgresqlAutoKeyRetriever;

import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the JDBC driver a URL names and gives its key retriever (null where none is known).
 */
public class DriverProvider {

	private static final List<Driver> LOADED = new ArrayList<Driver>();

	private DriverProvider() {
	}

	public static synchronized AutoKeyRetriever loadDriverForURL(String url) throws DBException {
		String driverClass;
		AutoKeyRetriever retriever = null;
		if (url.startsWith("jdbc:postgresql:")) {
			driverClass = "org.postgresql.Driver";
			retriever = PostgresqlAutoKeyRetriever.RETRIEVER;
		} else if (url.startsWith("jdbc:sqlserver:")) {
			driverClass = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
		} else {
			throw new DBException("Driver desconhecido para " + url);
		}
		try {
			Class<?> c = Class.forName(driverClass);
			Driver driver;
			try {
				driver = DriverManager.getDriver(url);
			} catch (SQLException notRegistered) {
				// registered again after close()
				driver = (Driver) c.getDeclaredConstructor().newInstance();
				DriverManager.registerDriver(driver);
			}
			if (!LOADED.contains(driver))
				LOADED.add(driver);
		} catch (Exception e) {
			throw new DBException(e);
		}
		return retriever;
	}

	/**
	 * Deregisters the drivers loaded here (when a web application stops).
	 */
	public static synchronized void close() throws SQLException {
		for (Driver driver : LOADED)
			DriverManager.deregisterDriver(driver);
		LOADED.clear();
	}
}
