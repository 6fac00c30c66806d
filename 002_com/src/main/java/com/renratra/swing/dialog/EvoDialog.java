package com.renratra.swing.dialog;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class EvoDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public EvoDialog() {
		super();
	}

	public EvoDialog(Window owner) {
		super(owner);
	}

	/**
	 * Packs the dialog and centres it on its owner (the screen without one) on the event thread.
	 */
	public void packAndCenterLater() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				pack();
				setLocationRelativeTo(getOwner());
			}
		});
	}
}
