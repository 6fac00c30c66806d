package com.renratra.utils.db;

import com.renratra.utils.arrays.Virtual2DArray;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * Reads the keys an INSERT generated, on the statement's own connection.
 */
public interface AutoKeyRetriever {

	/**
	 * True when the insert must run before getAutoKeys; false when getAutoKeys runs it.
	 */
	public boolean flushStatementBeforeCall();

	public Virtual2DArray getAutoKeys(Statement stm, String query) throws SQLException;
}
