/*
 * Turns host, port, database name and extra parameters into a JDBC URL when constructed. doInit()
 * then builds a JDBCManager and an EvoDataProvider for that URL and user, and registers them in
 * Singleton under four names, with the same provider under three of them.
 * getDatabaseUrlFromProperties() works out a URL from the settings alone and is separate from the
 * constructor's URL.
 */
package com.renratra.application.initializer;

import com.renratra.application.EvoAbstractAppInitializer;
import com.renratra.entity.evo.EvoDataProvider;
import com.renratra.entity.utils.ConnectionIdentity;
import com.renratra.properties.EvoDefaultPropertiesLoader;
import com.renratra.utils.Singleton;
import com.renratra.utils.db.JDBCManager;
import com.renratra.utils.sql.SQLQuery;

/**
 * Connects the application to its database: registers the JDBCManager as Singleton
 * DEFAULT_DBMANAGER and one EvoDataProvider as DEFAULT_OBJECT_PROVIDER, DEFAULT_EVO_DATA_PROVIDER
 * and DEFAULT_JDO_PROVIDER.
 */
public class DefaultDatabaseInitializer extends EvoAbstractAppInitializer
{
	private final String url;
	private final String user;
	private final String password;

	public DefaultDatabaseInitializer(String host, String port, String database, String user, String password)
	{
		// A null parameters value adds nothing to the URL.
		this(host, port, database, user, password, null);
	}

	public DefaultDatabaseInitializer(String host, String port, String database, String user, String password, String parameters)
	{
		super("Base de dados", true, true, true);
		// Example: host db, port 5432, database app, parameters ssl=true gives prefix +
		// "db:5432/app?logUnclosedConnections=true&loginTimeout=10&tcpKeepAlive=true&ssl=true". If
		// database already contains '?', the fixed options are joined with '&' instead.
		this.url = EvoDefaultPropertiesLoader.getInstance().findProperty("db.url.prefix", "jdbc:postgresql://")
				+ host + ":" + port + "/" + database + (database.contains("?") ? '&' : '?')
				+ "logUnclosedConnections=true&loginTimeout=10&tcpKeepAlive=true"
				+ (parameters != null && !parameters.isEmpty() ? "&" + parameters : "");
		this.user = user;
		this.password = password;
	}

	@Override
	public boolean doInit() throws Exception
	{
		JDBCManager dbManager = new JDBCManager(url, user, password, 50, 10, new SQLQuery[0]);
		ConnectionIdentity identity = new ConnectionIdentity(url, user);
		identity.setPassword(password);
		EvoDataProvider provider = new EvoDataProvider(identity);

		// Registered only after both objects were built, so a constructor that throws leaves none
		// of the four names set.
		Singleton.setInstance("DEFAULT_DBMANAGER", dbManager);
		Singleton.setInstance("DEFAULT_OBJECT_PROVIDER", provider);
		Singleton.setInstance("DEFAULT_EVO_DATA_PROVIDER", provider);
		Singleton.setInstance("DEFAULT_JDO_PROVIDER", provider);
		return true;
	}

	/**
	 * The database URL the settings give: db.url.full, or dbserver.url when db.url.allow_override
	 * is true, else db.url.prefix + server address + port + db.name.
	 */
	public static String getDatabaseUrlFromProperties()
	{
		EvoDefaultPropertiesLoader properties = EvoDefaultPropertiesLoader.getInstance();
		String url = properties.findProperty("db.url.full");
		// Unless db.url.allow_override is true, dbserver.url is ignored. When it is true,
		// dbserver.url wins and db.url.full is its fallback.
		if (properties.findProperty("db.url.allow_override", false))
		{
			url = properties.findProperty("dbserver.url", url);
		}
		// An empty URL counts as missing, and the address parts are then joined with no check for
		// null values.
		if (url == null || url.isEmpty())
		{
			url = properties.findProperty("db.url.prefix", "jdbc:postgresql://")
					+ properties.findProperty("jnlp.resources.property.server.address") + ":"
					+ properties.findProperty("jnlp.resources.property.server.port") + "/"
					+ properties.findProperty("db.name");
		}
		return url;
	}
}
