/*
 * Holds the settings for one database connection: the JDBC url, the credentials, an optional
 * server and database name, a DBManager and an entity provider. Executer requests are passed
 * straight to the DBManager. When server or dbName is blank, the getters parse the value from the
 * url and store it in the field. The port is parsed from the url on every call.
 */
package com.renratra.db;

import com.renratra.entity.ProviderInterface;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.db.DBException;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;

public class DbConnectionBean {
	
	
	private String url=null;
	
	private String username=null;
	
	private String password=null;
	
	private String server;
	
	private String dbName;
	
	private DBManager dbManager;
	
	private  ProviderInterface<Persistent<?>, Exception> entityProvider;

	
	
	/**
	 * @return the dbName
	 */
	public String getDbName() {
		return dbName;
	}
	/**
	 * @param dbName the dbName to set
	 */
	public void setDbName(String dbName) {
		this.dbName = dbName;
	}
	/**
	 * @return the dbManager
	 */
	public DBManager getDbManager() {
		return dbManager;
	}
	/**
	 * @param dbManager the dbManager to set
	 */
	public void setDbManager(DBManager dbManager) {
		this.dbManager = dbManager;
	}
	/**
	 * @return the entityProvider
	 */
	public ProviderInterface<Persistent<?>, Exception> getEntityProvider() {
		return entityProvider;
	}
	/**
	 * @param entityProvider the entityProvider to set
	 */
	public void setEntityProvider(ProviderInterface<Persistent<?>, Exception> entityProvider) {
		this.entityProvider = entityProvider;
	}
	
	
	/**
	 * Delegates to dbManager, so a manager must be set through the constructor or setDbManager
	 * before any executer is requested.
	 */
	public Executer getSharedExecuter(Object key) throws DBException {
		return dbManager.getSharedExecuter(key);
	}

	public Executer getExclusiveExecuter(Object key) throws Exception {
		return dbManager.getExclusiveExecuter(key);
	}
	
	public void setUrl(String url){ 
		  
		  this.url=url;
	  }
	  
	  public void setUsername(String username){ 
		  
		  this.username=username;
	  }
	  
	  public void setPassword(String password){ 
		  this.password=password;
	  }
	  
	  public String getUrl(){
		  return url;
	  }
	  
	  public String getUsername(){
		  return username;
	  }
	  
	  public String getPassword(){
		  return password;
	  }
	  
	    /**
	     * Every field starts as null and is filled in later through the setters.
	     */
	    public DbConnectionBean(){           
	               this(null, null, null, null, null, null, null);      
	    }

	    public DbConnectionBean(String url, String username, String password, String server, String dbName, DBManager dbManager, 
	    		ProviderInterface<Persistent<?>, Exception> entityProvider) {
	               this.url=url;
	               this.username=username;
	               this.password=password;
	               this.server=server;
	               this.dbName=dbName;
					this.dbManager=dbManager;
					this.entityProvider=entityProvider;
	    }

	public void setServer(String server) {
		this.server=server;
	}

	public String getServer() {
		if (server == null || server.trim().isEmpty()) {
			String[] parts = url.split("/");
			server = parts[parts.length-2].split(":")[0];
		}
		return server;
	}
	
	public String getDatabase() {
		// A blank dbName is derived the same way from the last url segment with any query dropped,
		// so "db?ssl=true" becomes "db".
		if (dbName == null || dbName.trim().isEmpty()) {
			String[] parts = url.split("/");
			dbName = parts[parts.length-1].split("\\?")[0];
		}
		return dbName;
	}
	
	public String getPort() {
		// Not cached. The url must contain host:port before the last "/", as in "host:5432", which
		// gives "5432". Without a colon there, index 1 does not exist and the split throws.
		String[] parts = url.split("/");
		return parts[parts.length-2].split(":")[1];
		
	}
}
