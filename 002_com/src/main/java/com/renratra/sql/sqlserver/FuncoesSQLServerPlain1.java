/*
 * Database update that loads the plain-text function script for SQL Server. It runs only when the
 * db.url.prefix property contains "sqlserver".
 */
package com.renratra.sql.sqlserver;

import com.renratra.module.updater.AbstractUpdate;
import com.renratra.properties.EvoDefaultPropertiesLoader;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Begin;
import com.renratra.utils.sql.Commit;

public class FuncoesSQLServerPlain1 extends AbstractUpdate {

	public FuncoesSQLServerPlain1(String module, double startVersion, double endVersion) {
		super(module, startVersion, endVersion, new String[] {"SQL Server Functions - plain"});
	}

	@Override
	public void doUpdate() throws Exception {
		if(EvoDefaultPropertiesLoader.getInstance().findProperty("db.url.prefix").contains("sqlserver")) {
			try {
				// The open transaction is committed first, so the script runs outside it.
				executeQuery(new Commit());
				runQueryFile("com/renratra/sql/sqlserver/sqlserver_plain.sql");
				executeQuery(new Begin());
			} catch(Exception ex) {
				ErrorLogger.logException(ex);
				// A new transaction is begun on failure as well, so one is open again before the
				// exception goes on to the caller.
				executeQuery(new Begin());
				throw ex;
			}
		}
	}

}
