/*
 * The icon sizes a toolbar can be asked to show.
 */
package com.renratra.utils.actions;

public interface UIActionConstants {

	public enum ICON_SIZE {
		SMALL, MEDIUM, LARGE
	}
}
