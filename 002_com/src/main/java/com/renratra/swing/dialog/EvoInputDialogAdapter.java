/*
 * No-op listener; subclasses override only the callbacks they need.
 */
package com.renratra.swing.dialog;

public class EvoInputDialogAdapter implements EvoInputDialogListener {

	@Override
	public void onOk() {
	}

	@Override
	public void onCanceled() {
	}

	@Override
	public void onClose() {
	}
}
