package com.renratra.utils.ui;

import com.renratra.swing.dialog.EvoDialog;

import java.awt.Window;

public class CustomJDialog extends EvoDialog {

	private static final long serialVersionUID = 1L;

	public CustomJDialog() {
		super();
	}

	public CustomJDialog(Window owner, boolean modal) {
		super(owner);
		setModal(modal);
	}

	/**
	 * Centres the dialog on the screen.
	 */
	public void center() {
		setLocationRelativeTo(null);
	}

	/**
	 * Centres the dialog on its owner.
	 */
	public void centerSuper() {
		setLocationRelativeTo(getOwner());
	}
}
