/*
 * Database update that runs only when the updater reports SQL Server, and then adds a length
 * function that wraps LEN.
 */
package com.renratra.sql.sqlserver;

import com.renratra.module.updater.AbstractUpdate;
import com.renratra.module.updater.UpdaterLogic;
import com.renratra.utils.sql.Update;

public class FuncoesSQLServerLength extends AbstractUpdate {

	public FuncoesSQLServerLength(String module, double start, double end) {
		super(module, start, end, new String[]{"SQL Server Functions - length"});
	}

	@Override
	public void doUpdate() throws Exception {
		if(UpdaterLogic.getInstance().isSQLServer()) {
			// LEN leaves out trailing spaces, so length('ab  ') returns 2, not 4.
			executeQuery(new Update("CREATE FUNCTION length ( @value varchar(max) ) " +
					"RETURNS int " +
					"BEGIN " +
					"return( LEN( @value ) ); " +
					"END;"));
		}
	}

}
