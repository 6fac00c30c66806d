/*
 * Database update that runs only when the updater reports SQL Server, and then creates a scalar
 * md5 function there.
 */
package com.renratra.sql.sqlserver;

import com.renratra.module.updater.AbstractUpdate;
import com.renratra.module.updater.UpdaterLogic;
import com.renratra.utils.sql.Update;

public class FuncoesSQLServer extends AbstractUpdate {

	public FuncoesSQLServer(String module, double start, double end) {
		super(module, start, end, new String[]{"SQL Server Functions - md5"});
	}

	@Override
	public void doUpdate() throws Exception {
		if(UpdaterLogic.getInstance().isSQLServer()) {
			// CONVERT style 2 turns the 16 HASHBYTES bytes into hex digits with no 0x prefix,
			// which LOWER makes lower case, giving exactly 32 characters.
			executeQuery(new Update("CREATE FUNCTION md5 ( @value varchar(max) ) " +
					"RETURNS varchar( 32 ) " +
					"BEGIN " +
					"return( LOWER( CONVERT( VARCHAR( 32 ), HASHBYTES( 'MD5', @value ), 2 ) ) ); " +
					"END;"));
		}
	}

}
