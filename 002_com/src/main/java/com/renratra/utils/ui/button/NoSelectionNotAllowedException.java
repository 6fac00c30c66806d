package com.renratra.utils.ui.button;

/**
 * Thrown when "no selection" is asked of a group that does not allow it.
 */
public class NoSelectionNotAllowedException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
