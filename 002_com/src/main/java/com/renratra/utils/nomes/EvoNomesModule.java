/*
 * Declares the nomes name/gender module as a lazily created singleton with no UI component. Its
 * installation list holds a state check starting at -1, then a table-creation update from 0 to 1.
 */
package com.renratra.utils.nomes;

import com.renratra.application.module.EvoAbstractAWTModule;
import com.renratra.module.updater.AbstractUpdate;
import com.renratra.utils.nomes.updates.EvoNomesUpdate0;
import com.renratra.utils.nomes.updates.EvoNomesUpdate1;

import java.awt.Container;

public class EvoNomesModule extends EvoAbstractAWTModule<Container>{

	public static final String NOMES_MODULE_NAME = "EVO_NOMES_SEXO";
	public static final String NOMES_MODULE_DESCRIPTION = "Módulo nome/género";

	private static EvoNomesModule INSTANCE = null;

	private EvoNomesModule(){
		super("EvoNomes", "", (String)null);
	}

	public synchronized static EvoNomesModule getInstance(){

		if (INSTANCE == null) {
			INSTANCE = new EvoNomesModule();
		}
		return INSTANCE;
	}

	@Override
	public Container getUIMainComponent() {
		return null;
	}

	@Override
	public AbstractUpdate[] getInstalationUpdates() {
		// A new array is built on each call; EvoNomesUpdate0 reads the last entry, whose end
		// version argument is 1, when the table already exists.
		return new AbstractUpdate[]{ //
				new EvoNomesUpdate0(NOMES_MODULE_NAME, NOMES_MODULE_DESCRIPTION, -1), //
				new EvoNomesUpdate1(NOMES_MODULE_NAME, NOMES_MODULE_DESCRIPTION, 0, 1) //
		};
	}
}
