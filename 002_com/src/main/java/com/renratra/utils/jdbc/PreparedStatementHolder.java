/*
 * Carries one prepared statement and hands back that same object; it neither executes nor closes
 * it.
 */
package com.renratra.utils.jdbc;

import java.sql.PreparedStatement;

public class PreparedStatementHolder {

	private final PreparedStatement statement;

	public PreparedStatementHolder(PreparedStatement statement) {
		this.statement = statement;
	}

	public PreparedStatement getPreparedStatement() {
		return statement;
	}
}
