package com.renratra.utils.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

public class Connector {

	private Connector() {
	}

	public static Connection getConnection(String url, String user, String password) throws DBException {
		DriverProvider.loadDriverForURL(url);
		Properties props = new Properties();
		if (user != null)
			props.setProperty("user", user);
		if (password != null)
			props.setProperty("password", password);
		// strings are sent untyped, so the server reads a bound string as it reads a quoted literal
		if (url.startsWith("jdbc:postgresql:") && !url.contains("stringtype="))
			props.setProperty("stringtype", "unspecified");
		try {
			return DriverManager.getConnection(url, props);
		} catch (Exception e) {
			throw new DBException(e);
		}
	}

	/**
	 * The database a URL names: "jdbc:postgresql://host:port/db?..." gives "db", a SQL Server
	 * URL its databaseName; null otherwise.
	 */
	public static String getCatalog(String url) {
		if (url.startsWith("jdbc:postgresql:"))
			return url.replaceFirst("^[^?]*[/:]", "").replaceFirst("\\?.*$", "");
		for (String part : url.split(";"))
			if (part.toLowerCase().startsWith("databasename="))
				return part.substring(part.indexOf('=') + 1);
		return null;
	}

	public static String getSchema(String url) {
		if (url.startsWith("jdbc:postgresql:"))
			return "public";
		if (url.startsWith("jdbc:sqlserver:"))
			return "dbo";
		return null;
	}
}
