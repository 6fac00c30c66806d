package com.renratra.swing.frame;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class EvoFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	public EvoFrame() {
		super();
	}

	/**
	 * Packs the frame and centres it on the screen on the event thread.
	 */
	public void packAndCenterLater() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				pack();
				setLocationRelativeTo(null);
			}
		});
	}
}
