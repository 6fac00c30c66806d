package com.renratra.module.gestordocumental;

import com.renratra.swing.panel.EvoPanel;

/**
 * A panel for one file; its zoom levels are shared by the image panels.
 */
public class FicheiroPanel extends EvoPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Scale factors; index 4 (1.0, the image at the size that fits) is the default.
	 */
	public static double[] ZOOM_LEVELS = new double[]{0.25, 0.5, 0.67, 0.8, 1.0, 1.25, 1.5, 2.0, 3.0};
}
