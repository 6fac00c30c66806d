/*
 * Callbacks fired by EvoInputDialog for OK, Cancelar and window closing.
 */
package com.renratra.swing.dialog;

public interface EvoInputDialogListener {

	public void onOk();

	public void onCanceled();

	public void onClose();
}
