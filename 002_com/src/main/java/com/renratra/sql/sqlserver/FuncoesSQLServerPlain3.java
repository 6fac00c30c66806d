/*
 * Repeats the steps of FuncoesSQLServerPlain2, which the module registers as the 5.0 to 6.0 step:
 * drop plain, rerun sqlserver_plain.sql, between a commit and a new begin, only when db.url.prefix
 * contains sqlserver.
 */
package com.renratra.sql.sqlserver;

import com.renratra.module.updater.AbstractUpdate;
import com.renratra.properties.EvoDefaultPropertiesLoader;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Begin;
import com.renratra.utils.sql.Commit;
import com.renratra.utils.sql.Update;

public class FuncoesSQLServerPlain3 extends AbstractUpdate {

	public FuncoesSQLServerPlain3(double start, double end) {
		this("APPLICATION", start, end);
	}

	public FuncoesSQLServerPlain3(String module, double startVersion, double endVersion) {
		super(module, startVersion, endVersion, new String[] {"SQL Server Functions - improve plain"});
	}

	@Override
	public void doUpdate() throws Exception {
		if(EvoDefaultPropertiesLoader.getInstance().findProperty("db.url.prefix").contains("sqlserver")) {
			try {
				executeQuery(new Commit());
				// A failed drop skips the script and jumps to the catch.
				executeQuery(new Update("DROP FUNCTION plain;"));

				runQueryFile("com/renratra/sql/sqlserver/sqlserver_plain.sql");
				executeQuery(new Begin());
			} catch(Exception ex) {
				// The error is logged and a transaction reopened, but it is not rethrown to the
				// caller.
				ErrorLogger.logException(ex);
				executeQuery(new Begin());
			}
		}
	}

}
