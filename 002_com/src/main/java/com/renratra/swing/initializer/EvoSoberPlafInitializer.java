package com.renratra.swing.initializer;

import com.renratra.application.EvoAbstractAppInitializer;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;

/**
 * Sets the plain Metal look and feel; a failure only leaves the default one.
 */
public class EvoSoberPlafInitializer extends EvoAbstractAppInitializer {

	public EvoSoberPlafInitializer() {
		super("Aspecto gráfico", false, false, false);
	}

	@Override
	public boolean doInit() throws Exception {
		MetalLookAndFeel.setCurrentTheme(new OceanTheme());
		UIManager.setLookAndFeel(new MetalLookAndFeel());
		return true;
	}
}
