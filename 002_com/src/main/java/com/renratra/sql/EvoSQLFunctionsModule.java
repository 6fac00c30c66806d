/*
 * Lazily created singleton module that starts nothing and has no UI, and only supplies
 * database-function installation updates, delegating to the PostgreSQL or SQL Server module
 * according to the db.url.prefix property.
 */
package com.renratra.sql;

import com.renratra.application.module.EvoAbstractModule;
import com.renratra.module.updater.AbstractUpdate;
import com.renratra.properties.EvoDefaultPropertiesLoader;
import com.renratra.sql.postgresql.updates.EvoPostgreSQLFunctionsModule;
import com.renratra.sql.sqlserver.EvoSQLServerFunctionsModule;

import java.util.Map;

public class EvoSQLFunctionsModule extends EvoAbstractModule<Void>
{
	private static EvoSQLFunctionsModule INSTANCE = null;
	
	private EvoSQLFunctionsModule()
	{
		super("Módulo de Funções necessárias na bd.", "", (String)null);
	}
	
	/**
	 * Synchronized so concurrent first calls create a single instance.
	 */
	public static synchronized EvoSQLFunctionsModule getInstance()
	{
		if (INSTANCE == null)
		{
			INSTANCE = new EvoSQLFunctionsModule();
		}
		
		return INSTANCE;
	}
	
	@Override
	public Void getUIMainComponent()
	{
		return null;
	}
	
	@Override
	public boolean isStarted()
	{
		return false;
	}

	@Override
	public boolean start(Map<String, Object> properties)
	{
		return false;
	}

	@Override
	public void stop()
	{
	}
	
	@Override
	public AbstractUpdate[] getInstalationUpdates()
	{
		AbstractUpdate[] result = null;
		
		if (this.isPostgreSQL())
		{
			result = EvoPostgreSQLFunctionsModule.getInstance().getInstalationUpdates();
		}
		else if (this.isSQLServer())
		{
			result = EvoSQLServerFunctionsModule.getInstance().getInstalationUpdates();
		}
		
		// Never null: an empty array when the prefix names neither database or the delegate
		// returns null.
		return result == null ? new AbstractUpdate[0] : result;
	}
	
	private boolean isPostgreSQL()
	{
		// PostgreSQL is checked first, and a missing property defaults to an empty string,
		// matching neither.
		return EvoDefaultPropertiesLoader.getInstance().findProperty("db.url.prefix", "").contains("postgresql");
	}
	
	private boolean isSQLServer()
	{
		return EvoDefaultPropertiesLoader.getInstance().findProperty("db.url.prefix", "").contains("sqlserver");
	}
}
