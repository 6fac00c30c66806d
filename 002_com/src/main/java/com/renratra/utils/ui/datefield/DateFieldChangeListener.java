/*
 * Called with the date field after each change to its text.
 */
package com.renratra.utils.ui.datefield;

public interface DateFieldChangeListener {

	public void dateFieldChanged(DateFieldInterface field);
}
