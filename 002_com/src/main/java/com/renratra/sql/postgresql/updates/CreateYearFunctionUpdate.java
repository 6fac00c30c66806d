/*
 * Update step that moves a module from startVersion to endVersion by running the SQL resource
 * postgresql_year.sql. The shorter constructor assigns the step to the "APPLICATION" module.
 */
package com.renratra.sql.postgresql.updates;

import com.renratra.module.updater.AbstractUpdate;

public class CreateYearFunctionUpdate extends AbstractUpdate {
	
	public CreateYearFunctionUpdate( double startVersion, double endVersion) {
		this( "APPLICATION", startVersion, endVersion);
	}
	
	public CreateYearFunctionUpdate( String module, double startVersion, double endVersion) {
		super( module, startVersion, endVersion, new String[] {
				"Criar funcao YEAR"
		});
	}
	@Override
	public void doUpdate() throws Exception {
		runQueryFile( "com/renratra/sql/postgresql/postgresql_year.sql");
	}

}
