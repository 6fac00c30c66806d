/*
 * Lazily created singleton module for users, with no main UI component. Each call to
 * getInstalationUpdates builds a fresh array of two updates under the EVO_USERS name and
 * description, the first given -1 and the second 0 and 1.
 */
package com.renratra.module.utilizadores;

import com.renratra.application.module.EvoAbstractAWTModule;
import com.renratra.module.updater.AbstractUpdate;
import com.renratra.module.utilizadores.updates.EvoUsersUpdate0;
import com.renratra.module.utilizadores.updates.EvoUsersUpdate1;

import java.awt.Container;

/**
 * Users, roles, permissions and preferences; its updates install the evo_usr_* tables.
 */
public class EvoUsersModule extends EvoAbstractAWTModule<Container> {

	public static final String USERS_MODULE_NAME = "EVO_USERS";
	public static final String USERS_MODULE_DESCRIPTION = "Módulo de utilizadores";

	private static EvoUsersModule INSTANCE = null;

	private EvoUsersModule() {
		super("Utilizadores", "", null);
	}

	/**
	 * Synchronized on the class, so concurrent first calls still create one instance.
	 */
	public synchronized static EvoUsersModule getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new EvoUsersModule();
		}
		return INSTANCE;
	}

	@Override
	public Container getUIMainComponent() {
		return null;
	}

	@Override
	public AbstractUpdate[] getInstalationUpdates() {
		return new AbstractUpdate[]{
				new EvoUsersUpdate0(USERS_MODULE_NAME, USERS_MODULE_DESCRIPTION, -1),
				new EvoUsersUpdate1(USERS_MODULE_NAME, USERS_MODULE_DESCRIPTION, 0, 1)
		};
	}
}
