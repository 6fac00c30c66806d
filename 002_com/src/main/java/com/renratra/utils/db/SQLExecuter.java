/*
 * Runs SQLQuery objects over one JDBC connection. Begin, Commit and Rollback map to the
 * connection's autocommit, commit and rollback, and any other query with SQL runs as a plain or
 * prepared statement. For an Insert the statement also goes to the key retriever, which reads the
 * generated keys. Both executeQuery methods go through the synchronized one, so two queries on one
 * executer never run at once.
 */
package com.renratra.utils.db;

import com.renratra.utils.arrays.Object2DArray;
import com.renratra.utils.arrays.ResultSet2DArray;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.sql.Begin;
import com.renratra.utils.sql.Commit;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.Rollback;
import com.renratra.utils.sql.SQLQuery;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

/**
 * Runs queries on one connection, one at a time. Begin turns autocommit off until the next
 * Commit or Rollback.
 */
public class SQLExecuter implements Executer {

	private final Connection connection;
	private final AutoKeyRetriever keyRetriever;

	public SQLExecuter(Connection connection, AutoKeyRetriever keyRetriever) {
		this.connection = connection;
		this.keyRetriever = keyRetriever;
	}

	@Override
	public synchronized Virtual2DArray executeQuery(SQLQuery query) throws DBException {
		try {
			if (query instanceof Begin)
				connection.setAutoCommit(false);
			else if (query instanceof Commit || query instanceof Rollback) {
				// A Commit or Rollback while autocommit is already on does nothing, so one with no
				// Begin before it is ignored.
				if (!connection.getAutoCommit())
					try {
						if (query instanceof Commit)
							connection.commit();
						else
							connection.rollback();
					} finally {
						// Autocommit is turned back on even when commit or rollback throws, so the
						// connection leaves the transaction either way.
						connection.setAutoCommit(true);
					}
			}
			else if (query.getSQL() != null)
				return run(query.getSQL(), query.getValues(), query instanceof Insert ? keyRetriever : null);
			return new Object2DArray(new Object[0][0]);
		} catch (SQLException e) {
			throw new DBException(e);
		}
	}

	private Virtual2DArray run(String sql, Object[] values, AutoKeyRetriever keys) throws SQLException {
		Statement stm;
		// With no bound values a plain Statement runs the SQL through execute(sql). Otherwise the
		// SQL is prepared and the values are bound by position, starting at 1.
		if (values.length == 0)
			stm = connection.createStatement();
		else {
			PreparedStatement ps = connection.prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				Object value = values[i];
				// A java.util.Date that is neither a java.sql.Date nor a Timestamp becomes a
				// Timestamp with the same milliseconds, so its time of day is kept when bound.
				if (value instanceof java.util.Date && !(value instanceof java.sql.Date) && !(value instanceof Timestamp))
					value = new Timestamp(((java.util.Date) value).getTime());
				ps.setObject(i + 1, value);
			}
			stm = ps;
		}
		try {
			boolean rows = false;
			// When the retriever runs the insert itself (flushStatementBeforeCall false), the
			// statement is not executed here, so it runs only once.
			if (keys == null || keys.flushStatementBeforeCall())
				rows = stm instanceof PreparedStatement ? ((PreparedStatement) stm).execute() : stm.execute(sql);
			if (keys != null)
				return keys.getAutoKeys(stm, sql);
			// Closing the statement would close its ResultSet, so on this path and on the key path
			// above the statement is left open.
			if (rows)
				return new ResultSet2DArray(stm.getResultSet());
		} catch (SQLException e) {
			// On failure the statement is closed before the exception is rethrown.
			stm.close();
			throw e;
		}
		stm.close();
		return new Object2DArray(new Object[0][0]);
	}

	@Override
	public void executeQuery(SQLQuery query, Retriever retriever) throws DBException {
		Virtual2DArray results;
		try {
			results = executeQuery(query);
		} catch (DBException e) {
			// Without a retriever the failure propagates; with one it goes to setException and
			// nothing is thrown.
			if (retriever == null)
				throw e;
			retriever.setException(e);
			return;
		}
		if (retriever != null)
			retriever.setResults(results);
	}

	/**
	 * Package-private, so only code in this package, such as JDBCManager.close, can close the
	 * connection.
	 */
	void close() throws SQLException {
		connection.close();
	}
}
