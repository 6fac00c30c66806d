/*
 * Checks whether the md5 function already exists in the database and sets this update's target
 * version from the answer.
 */
package com.renratra.sql.sqlserver;

import com.renratra.module.updater.AbstractUpdate;
import com.renratra.module.updater.VariableAbstractUpdate;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.sql.Select;

public class FuncoesSQLServer0 extends VariableAbstractUpdate {

	public FuncoesSQLServer0(double startVersion) {
		this("APPLICATION", startVersion);
	}

	public FuncoesSQLServer0(String module, double startVersion) {
		super(module, startVersion, new String[]{"Verificação do módulo de funções do sql"});
	}

	@Override
	public void doUpdate() throws Exception {
		// Counts md5 only as a scalar, inline, table-valued or CLR function (types FN, IF, TF, FS,
		// FT), not as any other kind of object.
		Select query = new Select("SELECT * FROM sys.objects WHERE \tobject_id = OBJECT_ID( 'md5' ) \tAND type in ( N'FN', N'IF', N'TF', N'FS', N'FT' )");
		Virtual2DArray array = executeQuery(query);
		if(array != null && array.rowCount() > 0) {
			// A match sets the target to the last listed update's end version, 6.0 with the
			// current list; an empty list or no match gives 0.0.
			AbstractUpdate[] updates = EvoSQLServerFunctionsModule.getInstance().getInstalationUpdates();
			setTargetVersion(updates == null || updates.length == 0 ? 0.0 : updates[updates.length - 1].getEndVersion());
		} else {
			setTargetVersion(0.0);
		}
	}

}
