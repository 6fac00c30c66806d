package com.renratra.utils.ui.datefield;

/**
 * The text of a date field is no valid date.
 */
public class BadDateException extends Exception {

	private static final long serialVersionUID = 1L;

	public BadDateException(String text) {
		super("Data inválida: " + text);
	}
}
