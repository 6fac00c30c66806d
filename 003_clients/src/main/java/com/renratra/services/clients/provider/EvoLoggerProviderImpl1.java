/*
 * Writes log statements to a database through one exclusive executer taken from a JDBCManager
 * built from the given credentials. initConnection must run before saveLog. isReady reports
 * whether that setup succeeded, and close releases the manager.
 */
package com.renratra.services.clients.provider;

import com.renratra.utils.db.DBException;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
import com.renratra.utils.db.JDBCManager;
import com.renratra.utils.sql.SQLQuery;

public class EvoLoggerProviderImpl1 implements EvoLoggerProvider1{

	private String url = "";
	private String user = "";
	private String pass = "";
	
	
	private DBManager dbm = null;
	private Executer EXECUTER = null;
	private boolean init = false;
	
	public EvoLoggerProviderImpl1() {
	}

	
	@Override
	public void initConnection(String user, String pass, String url) {
		this.url = url;
		this.user = user;
		this.pass = pass;
		try {
			dbm = new JDBCManager(this.url, this.user, this.pass, 
					1, 1, 1, null);
			// The executer is kept for this provider and reused by every saveLog call. init turns
			// true only if both steps succeed, so any failure leaves isReady false.
			EXECUTER = dbm.getExclusiveExecuter(this);
			init = true;
		}catch (Exception e) {
			e.printStackTrace(System.out);
		}
	}

	@Override
	public boolean saveLog(SQLQuery query) {
		// A null query gives false without using the executer. Any execution error is printed, not
		// thrown, and also gives false.
		boolean result = false;
		try {
			if (query!=null) {
				EXECUTER.executeQuery(query, null);
				result = true;
			}			
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
		return result;
	}

	@Override
	public boolean isReady() {
		return init;
	}


	@Override
	public void close() {
		try {
			if (dbm!=null)	dbm.close();
		} catch (DBException e) {
			e.printStackTrace(System.out);
		}
	}

}
