package com.renratra.sql.sqlserver;

import com.renratra.module.updater.AbstractUpdate;
import com.renratra.properties.EvoDefaultPropertiesLoader;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Begin;
import com.renratra.utils.sql.Commit;

public class FuncoesSQLDate extends AbstractUpdate {

	public FuncoesSQLDate(double startVersion, double endVersion) {
		super(startVersion, endVersion, new String[]{""});
	}

	@Override
	public void doUpdate() throws Exception {
		if(EvoDefaultPropertiesLoader.getInstance().findProperty("db.url.prefix").contains("sqlserver")) {
			// Commits the updater's open transaction first, so the script runs outside it, then
			// opens a new one for the caller, also when the script fails, whose error goes on.
			try {
				executeQuery(new Commit());
				runQueryFile("com/renratra/sql/sqlserver/sqlserver_plain.sql");
				executeQuery(new Begin());
			} catch(Exception ex) {
				ErrorLogger.logException(ex);
				executeQuery(new Begin());
				throw ex;
			}
		}
	}

}
