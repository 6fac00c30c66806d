/*
 * Checked exception of the data provider, made from a message or a wrapped cause.
 */
package com.renratra.entity.evo;

public class EvoDataException extends Exception {

	private static final long serialVersionUID = 1L;

	public EvoDataException(String message) {
		super(message);
	}

	public EvoDataException(Throwable cause) {
		super(cause);
	}
}
