package com.renratra.swing.dialog;

/**
 * Opens the database session for a user; used by {@link LoginDialog}.
 */
public interface DBConnector {

	/**
	 * @return true when the user and password are accepted.
	 */
	public boolean connect(String user, String password) throws Exception;
}
