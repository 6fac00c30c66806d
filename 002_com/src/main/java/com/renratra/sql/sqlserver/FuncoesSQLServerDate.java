/*
 * Creates a SQL Server function named date that turns a datetime into its yyyy-mm-dd text, and
 * does nothing on other databases.
 */
package com.renratra.sql.sqlserver;

import com.renratra.module.updater.AbstractUpdate;
import com.renratra.module.updater.UpdaterLogic;
import com.renratra.utils.sql.Update;

public class FuncoesSQLServerDate extends AbstractUpdate {

	public FuncoesSQLServerDate(String module, double start, double end) {
		super(module, start, end, new String[]{"SQL Server Functions - date"});
	}

	@Override
	public void doUpdate() throws Exception {
		if(UpdaterLogic.getInstance().isSQLServer()) {
			// Style 120 gives yyyy-mm-dd hh:mi:ss, and varchar(10) keeps only the date part.
			executeQuery(new Update("CREATE FUNCTION date ( @fieldname datetime ) " + 
					"RETURNS varchar( 10 ) " + 
					"BEGIN " + 
					"return( CONVERT( VARCHAR( 10 ), @fieldname, 120 ) ); " + 
					"END;"));
		}
	}

}
