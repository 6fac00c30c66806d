package com.renratra.services.clients.provider;

import com.renratra.utils.sql.SQLQuery;

public interface EvoLoggerProvider1 {
	final String UNVERSIONED = "<unversioned>";

	/**
	 * Method for initialization the connection
	 * @param user : user name
	 * @param pass : user password
	 * @param url : connection string
	 */
	void initConnection(String user, String pass, String url);
	/**
	 * Method for closing all inernal connections, resources, etc
	 */
	void close();
	
	/**
	 * Method for saving the log statement in the DB
	 * @param query : {SQLQuery} query (UPDATE, INSERT, etc.)
	 * @return true if the query was executed
	 */
	boolean saveLog(SQLQuery query);
	
	/**
	 * Reports whether initConnection succeeded; saveLog is meant to be used only once this is
	 * true.
	 */
	boolean isReady();
}
