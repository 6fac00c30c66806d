/*
 * Reads a date from a field; getDateField gives the field itself.
 */
package com.renratra.utils.ui.datefield;

import java.util.Date;

public interface DateFieldInterface {

	public Date getDate() throws BadDateException;

	public DateFieldInterface getDateField();
}
