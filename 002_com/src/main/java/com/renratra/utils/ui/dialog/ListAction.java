package com.renratra.utils.ui.dialog;

/**
 * What a ListActionDialog does with the row picked in it.
 */
public interface ListAction {

	/**
	 * Returns true when done, which closes the dialog.
	 */
	public boolean executeListAction(int line, Object value);

	public String getListActionName();
}
