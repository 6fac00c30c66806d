/*
 * Registers the SQL Server function updates as a module with no UI and nothing to start.
 * getInstance lazily builds one shared instance under a lock. getInstalationUpdates lists a check
 * from -1.0, then steps whose versions chain from 0.0 to 6.0, each ending where the next starts.
 */
package com.renratra.sql.sqlserver;

import com.renratra.application.module.EvoAbstractModule;
import com.renratra.module.updater.AbstractUpdate;

import java.util.Map;

public class EvoSQLServerFunctionsModule extends EvoAbstractModule<Void> {
	
	private final static String UPDATE_MODULE_NAME = "SQLSERVER_FUNCTIONS";
	private static EvoSQLServerFunctionsModule INSTANCE = null;

	private EvoSQLServerFunctionsModule() {
		super("Módulo de Funções necessárias na bd.", "", (String) null);
	}

	public static synchronized EvoSQLServerFunctionsModule getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EvoSQLServerFunctionsModule();
		}
		
		return INSTANCE;
	}

	@Override
	public Void getUIMainComponent() {
		return null;
	}

	@Override
	public boolean isStarted() {
		return false;
	}

	@Override
	public boolean start(Map<String, Object> properties) {
		return false;
	}

	@Override
	public void stop() {
	}

	@Override
	public AbstractUpdate[] getInstalationUpdates() {
		// FuncoesSQLServer0 takes the last entry's end version (6.0 here) as its target, so a new
		// step must go last to move that target.
		return new AbstractUpdate[] {
				new FuncoesSQLServer0(UPDATE_MODULE_NAME, -1.0),
				new FuncoesSQLServerPlain1(UPDATE_MODULE_NAME, 0.0, 1.0),
				new FuncoesSQLServer(UPDATE_MODULE_NAME, 1.0, 2.0),
				new FuncoesSQLServerLength(UPDATE_MODULE_NAME, 2.0, 3.0),
				new FuncoesSQLServerDate(UPDATE_MODULE_NAME, 3.0, 4.0),
				new FuncoesSQLServerPlain2(UPDATE_MODULE_NAME, 4.0, 5.0),
				new FuncoesSQLServerPlain3(UPDATE_MODULE_NAME, 5.0, 6.0)
				
		};
	}

}
