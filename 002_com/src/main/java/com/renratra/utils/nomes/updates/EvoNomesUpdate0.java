/*
 * Checks whether the nomes table exists by selecting its id and nome columns, then sets the
 * update's target version from the outcome.
 */
package com.renratra.utils.nomes.updates;

import com.renratra.module.updater.AbstractUpdate;
import com.renratra.module.updater.VariableAbstractUpdate;
import com.renratra.utils.nomes.EvoNomesModule;
import com.renratra.utils.sql.Begin;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Rollback;
import com.renratra.utils.sql.Select2;

public class EvoNomesUpdate0 extends VariableAbstractUpdate{

	public EvoNomesUpdate0(String module, String moduleDescription, double startVersion) {
		super(module, moduleDescription, startVersion, new String[]{ "Verifica o estado da base de dados." });
	}

	@Override
	public void doUpdate() throws Exception {
		// If the select on nomes succeeds, the table exists and the target is the last module
		// update's end version; any failure targets version 0.
		try {
			Select2 query = new Select2(new String[]{"nomes"}, new Integer[]{}, new Expression[]{}, new String[]{"id", "nome"}, null, null, null, null, null);
			executeQuery(query);

			AbstractUpdate[] moduleUpdates = EvoNomesModule.getInstance().getInstalationUpdates();
			// With the module's current list, the last entry is EvoNomesUpdate1, so an existing
			// table yields its end version; a null or empty list yields 0.
			setTargetVersion((moduleUpdates != null && moduleUpdates.length > 0 ) ? moduleUpdates[moduleUpdates.length - 1].getEndVersion() : 0);
		}
		catch (Exception e) {
			setTargetVersion(0);

			// A failed statement can leave the open transaction unusable in the database, so it is
			// rolled back and a new one begun before later updates run.
			executeQuery(new Rollback());
			executeQuery(new Begin());
		}
	}
}
