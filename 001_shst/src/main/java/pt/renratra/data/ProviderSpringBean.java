/*
 * Builds a JDBC database manager and an entity provider from one set of connection settings, and
 * creates both lazily on first request. The settings come from the setters or, if no setter was
 * called, from the shared default properties loader. init then assembles a URL if none was given
 * and builds both objects from the same URL and credentials. The getters and
 * setAsSingletonDefaults are synchronized, so concurrent first calls run init only once. clean
 * closes whatever was created.
 */
package pt.renratra.data;

import com.renratra.entity.ProviderInterface;
import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.evo.EvoDataProvider;
import com.renratra.entity.utils.ConnectionIdentity;
import com.renratra.properties.EvoDefaultPropertiesLoader;
import com.renratra.properties.PropertiesException;
import com.renratra.utils.Singleton;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.DriverProvider;
import com.renratra.utils.db.JDBCManager;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.SQLQuery;
import com.renratra.utils.timer.Timer;

import java.util.logging.Level;

public class ProviderSpringBean {

	/**
	 * Set by init and null until a getter or setAsSingletonDefaults has run init successfully;
	 * setAsSingletonDefaults also places it in the Singleton registry.
	 */
	private ProviderInterface<EvoDataObject<?>, EvoDataException> ENTITY_PROVIDER;
	/**
	 * Built by the same init call as the entity provider, so both use the same URL and
	 * credentials.
	 */
	private DBManager DBMANAGER;

	private String server;
	private String port;
	private String username;
	private String password;
	private String database;
	private String parameters;
	private String databasePrefix;
	/**
	 * When this is non-empty before setupProperties runs, it is used as is and the server, port,
	 * database and parameter fields are not read.
	 */
	private String url;
	
	// Cleared by any setter, so explicitly configured values are not overwritten by the defaults
	private boolean readDefaults = true;
	
	
	
	/**
	 * Each object is closed only if it was created. Timer.stop and DriverProvider.close are static
	 * calls, not tied to this instance. An exception from an earlier close skips the later steps.
	 */
	public void clean() throws Exception {
		if (this.ENTITY_PROVIDER != null) {
			this.ENTITY_PROVIDER.close();
		}
		if (this.DBMANAGER != null) {
			this.DBMANAGER.close();
		}
		
		Timer.stop();
		DriverProvider.close();
	}

	/**
	 * @return the ENTITY_PROVIDER
	 */
	public synchronized ProviderInterface<EvoDataObject<?>, EvoDataException> getENTITY_PROVIDER() {
		
		// init fills both fields in one pass, so whichever getter is called first also creates the
		// other object.
		if (this.ENTITY_PROVIDER == null) {
			try {
				this.init();
			} catch (Exception e) {
				// A failed init is only logged, so the caller gets null and the next call tries
				// init again.
				ErrorLogger.logException(e, Level.SEVERE);
			}
		}
		
		return this.ENTITY_PROVIDER;
	}

	/**
	 * @return the DBMANAGER
	 */
	public synchronized DBManager getDBMANAGER() {
		
		if (this.DBMANAGER == null) {
			try {
				this.init();
			} catch (Exception e) {
				ErrorLogger.logException(e, Level.SEVERE);
			}
		}		
		
		return this.DBMANAGER;
	}
	
	/**
	 * Defaults must be loaded before setupProperties so that a URL built from parts sees the
	 * loaded server, port and database. Each call replaces both fields with new instances.
	 */
	private void init() throws Exception {
		
		if (this.readDefaults) {
			this.loadProperties();
		}
		
		this.setupProperties();
		
		this.DBMANAGER = new JDBCManager(this.url, this.username, this.password, 50, 10, new SQLQuery[0]);
		
		// Same URL and user as the JDBC manager above, so both objects reach the same database.
		ConnectionIdentity conn = new ConnectionIdentity(this.url, this.username);
		conn.setPassword(this.password);
		
		this.ENTITY_PROVIDER = new EvoDataProvider(conn);
		
		
	}
	
	/**
	 * The loader is shared and loaded at most once. A load failure is only printed to standard
	 * output, and the lookups below still run. Every field is overwritten, including any values
	 * set earlier.
	 */
	private void loadProperties() {
		if (!EvoDefaultPropertiesLoader.getInstance().isLoaded()) {
			try {
				EvoDefaultPropertiesLoader.getInstance().load();
			} catch (PropertiesException e) {
				e.printStackTrace(System.out);
			}
		}
		
		
		this.server = EvoDefaultPropertiesLoader.getInstance().findProperty("jnlp.resources.property.server.address");
		this.port = EvoDefaultPropertiesLoader.getInstance().findProperty("jnlp.resources.property.server.port");
		this.username = EvoDefaultPropertiesLoader.getInstance().findProperty("db.user");
		this.password = EvoDefaultPropertiesLoader.getInstance().findProperty("db.password");
		this.database = EvoDefaultPropertiesLoader.getInstance().findProperty("db.name");
		// Only parameters and the prefix have fallbacks here: an empty string and the PostgreSQL
		// JDBC scheme.
		this.parameters = EvoDefaultPropertiesLoader.getInstance().findProperty("db.parameters", "");
		this.databasePrefix = EvoDefaultPropertiesLoader.getInstance().findProperty("db.url.prefix", "jdbc:postgresql://");
		this.url = EvoDefaultPropertiesLoader.getInstance().findProperty("db.url.full");
		
		// dbserver.url replaces db.url.full only when db.url.allow_override is true. If that key
		// is missing, the URL read above is kept.
		if (EvoDefaultPropertiesLoader.getInstance().findProperty("db.url.allow_override", false)) {
			this.url = EvoDefaultPropertiesLoader.getInstance().findProperty("dbserver.url", this.url);
		}
		
	}
	
	
	private void setupProperties() {
		if (this.url == null || this.url.isEmpty()) {
			char unionChar = '?';
			
			// A database name that already carries a query string gets the extra parameters appended with '&'
			if (this.database.contains("?")) {
				// With database app?x=1 the URL continues app?x=1&logUnclosedConnections=true...,
				// so it keeps a single '?'.
				unionChar = '&';
				ErrorLogger.log("invalid db name - " + this.database);
			}
			
			// The three fixed options always come first. Configured parameters are appended last,
			// and only when they are non-empty.
			this.url = this.databasePrefix + this.server + ":" + this.port + "/" + this.database + unionChar +
				
				"logUnclosedConnections=true" + 
				"&loginTimeout=10" + 
				"&tcpKeepAlive=true" +
				(this.parameters != null && !this.parameters.isEmpty() ? ("&" + this.parameters) : "");
				
		}
	}
	


	/**
	 * Runs init if either object is missing. It then registers the entity provider under two keys
	 * and the manager under one, so lookups by those keys return this bean's instances, or null if
	 * init failed.
	 */
	public synchronized void setAsSingletonDefaults() {
		if (this.ENTITY_PROVIDER == null || this.DBMANAGER == null) {
			try {
				this.init();
			} catch (Exception e) {
				ErrorLogger.logException(e, Level.SEVERE);
			}
		}	
		
		Singleton.setInstance("DEFAULT_EVO_DATA_PROVIDER", this.ENTITY_PROVIDER);
		Singleton.setInstance("DEFAULT_DBMANAGER", this.DBMANAGER);
		Singleton.setInstance("DEFAULT_OBJECT_PROVIDER", this.ENTITY_PROVIDER);
	}
	


	/**
	 * @param server the server to set
	 */
	public void setServer(String server) {
		// Calling any setter turns off default loading, so every value init needs must then come
		// from setters. Setting a value after the objects exist has no effect on them, because
		// init runs only while they are null.
		this.server = server;
		this.readDefaults = false;
	}

	/**
	 * @param port the port to set
	 */
	public void setPort(String port) {
		this.port = port;
		this.readDefaults = false;
	}

	/**
	 * @param username the username to set
	 */
	public void setUsername(String username) {
		this.username = username;
		this.readDefaults = false;
	}

	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
		this.readDefaults = false;
	}

	/**
	 * @param database the database to set
	 */
	public void setDatabase(String database) {
		this.database = database;
		this.readDefaults = false;
	}

	/**
	 * @param parameters the parameters to set
	 */
	public void setParameters(String parameters) {
		this.parameters = parameters;
		this.readDefaults = false;
	}

	/**
	 * @param databasePrefix the databasePrefix to set
	 */
	public void setDatabasePrefix(String databasePrefix) {
		this.databasePrefix = databasePrefix;
		this.readDefaults = false;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		// A non-empty URL set here makes setupProperties skip assembly, so server, port, database
		// and parameters are then not needed.
		this.url = url;
		this.readDefaults = false;
	}

	

	
	
}
