/*
 * Listener given the new Date when a date value changes.
 */
package com.renratra.swing.component;

import java.util.Date;

public interface EvoDateChangedListenerInterface {

	public void dateChanged(Date date);
}
