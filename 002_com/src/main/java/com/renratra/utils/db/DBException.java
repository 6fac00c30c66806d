/*
 * A checked exception for database failures, built from a message or wrapping a cause.
 */
package com.renratra.utils.db;

public class DBException extends Exception {

	private static final long serialVersionUID = 1L;

	public DBException(String message) {
		super(message);
	}

	public DBException(Throwable cause) {
		super(cause);
	}
}
