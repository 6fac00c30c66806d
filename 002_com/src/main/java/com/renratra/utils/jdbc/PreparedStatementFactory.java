/*
 * Wraps each statement prepared on the one connection given at construction in a
 * PreparedStatementHolder.
 */
package com.renratra.utils.jdbc;

import java.sql.Connection;

/**
 * Prepares statements on one connection.
 */
public class PreparedStatementFactory {

	private final Connection connection;

	public PreparedStatementFactory(Connection connection) {
		this.connection = connection;
	}

	/**
	 * Failures from prepareStatement propagate unchanged.
	 */
	public PreparedStatementHolder prepareQuery(String query) throws Exception {
		return new PreparedStatementHolder(connection.prepareStatement(query));
	}
}
