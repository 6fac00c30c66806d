/*
 * Probes evo_usr_user to decide where the module's installation starts. If the query runs, the
 * tables exist and the target version jumps to the end version of the last installation update, so
 * those updates are skipped. If it fails, the target is 0 and all of them run.
 */
package com.renratra.module.utilizadores.updates;

import com.renratra.module.updater.AbstractUpdate;
import com.renratra.module.updater.VariableAbstractUpdate;
import com.renratra.module.utilizadores.EvoUsersModule;
import com.renratra.utils.sql.Begin;
import com.renratra.utils.sql.Rollback;
import com.renratra.utils.sql.Select2;

/**
 * A database that already has the users tables skips their creation.
 */
public class EvoUsersUpdate0 extends VariableAbstractUpdate {

	public EvoUsersUpdate0(String module, String moduleDescription, double startVersion) {
		super(module, moduleDescription, startVersion, new String[]{ "Verifica o estado da base de dados." });
	}

	@Override
	public void doUpdate() throws Exception {
		try {
			executeQuery(new Select2("evo_usr_user", null, "id", "login"));

			AbstractUpdate[] moduleUpdates = EvoUsersModule.getInstance().getInstalationUpdates();
			setTargetVersion(moduleUpdates[moduleUpdates.length - 1].getEndVersion());
		}
		catch (Exception e) {
			setTargetVersion(0);

			// The failed query leaves the open transaction unusable, so it is rolled back and a
			// fresh one begun for the updates that follow.
			executeQuery(new Rollback());
			executeQuery(new Begin());
		}
	}
}
