/*
 * First update of the SQL functions chain, starting at version -1.0. It looks in pg_proc for a
 * function named plain and sets the version the chain should move to.
 */
package com.renratra.sql.postgresql.updates;

import com.renratra.module.updater.AbstractUpdate;
import com.renratra.module.updater.VariableAbstractUpdate;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.sql.Select;

public class FuncoesPostgreSQL0 extends VariableAbstractUpdate {

	public FuncoesPostgreSQL0( double startVersion) {
		this( "APPLICATION", startVersion);
	}
	
	public FuncoesPostgreSQL0( String module, double startVersion) {
		super( module, startVersion, new String[] {
				"Verificação do módulo de funções do sql"
		});
	}

	/**
	 * No row means the functions are absent, so the target is 0.0 and the creation steps that
	 * start there follow. A row means they already exist, so the target becomes the end version of
	 * the module's last update, 2.0 with the list shown, or 0.0 if that list is empty.
	 */
	@Override
	public void doUpdate() throws Exception {
		Select query = new Select( "SELECT proname FROM pg_proc WHERE proname = 'plain'");
		Virtual2DArray array = executeQuery( query);
		if( array == null || array.rowCount() <= 0) {
			setTargetVersion(0.0);
		} else {
			AbstractUpdate[] updates = EvoPostgreSQLFunctionsModule.getInstance().getInstalationUpdates();
			setTargetVersion( updates == null || updates.length == 0 ? 0.0 : updates[updates.length - 1].getEndVersion());
		}
	}

}
