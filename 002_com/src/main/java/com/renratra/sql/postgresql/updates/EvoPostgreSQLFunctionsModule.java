/*
 * Module with no UI and no running state: start and isStarted both return false. Its only role is
 * to supply, under the update module name SQL_FUNCTIONS, the ordered updates that install database
 * functions. getInstance is synchronized, so concurrent first calls share a single instance.
 */
package com.renratra.sql.postgresql.updates;

import com.renratra.application.module.EvoAbstractModule;
import com.renratra.module.updater.AbstractUpdate;

import java.util.Map;

public class EvoPostgreSQLFunctionsModule extends EvoAbstractModule<Void> {
	private static final String UPDATE_MODULE_NAME = "SQL_FUNCTIONS";
	
	private static EvoPostgreSQLFunctionsModule INSTANCE = null;
	
	private EvoPostgreSQLFunctionsModule() {
		super("Módulo de Funções necessárias na bd.", "", (String)null);
	}	
	
	public static synchronized EvoPostgreSQLFunctionsModule getInstance() {
		if( INSTANCE == null) {
			INSTANCE = new EvoPostgreSQLFunctionsModule();
		}
		return INSTANCE;		
	}
	
	@Override
	public Void getUIMainComponent() {
		return null;
	}
	@Override
	public boolean start(Map<String, Object> properties) {
		return false;
	}
	@Override
	public void stop() {
	}
	@Override
	public boolean isStarted() {
		return false;
	}

	/**
	 * The versions chain together: the check at -1.0 picks a target, then 0.0 to 1.0 creates the
	 * plain function and 1.0 to 2.0 creates the year function. Each step's end version equals the
	 * next step's start version.
	 */
	@Override
	public AbstractUpdate[] getInstalationUpdates() {
		return new AbstractUpdate[] {
				new FuncoesPostgreSQL0( UPDATE_MODULE_NAME, -1.0),
				new CreateFunctionPlainUpdate( UPDATE_MODULE_NAME, 0.0, 1.0),
				new CreateYearFunctionUpdate( UPDATE_MODULE_NAME, 1.0, 2.0)
		};
	}

}
