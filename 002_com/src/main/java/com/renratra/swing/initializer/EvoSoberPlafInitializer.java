package com.renratra.swing.initializer;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;

/**
 * Sets the plain Metal look and feel.
 */
public class EvoSoberPlafInitializer {

	public void doInit() throws Exception {
		MetalLookAndFeel.setCurrentTheme(new OceanTheme());
		UIManager.setLookAndFeel(new MetalLookAndFeel());
	}
}
