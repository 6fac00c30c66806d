package com.renratra.utils.db;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.sql.SQLQuery;

public interface Executer {

	/**
	 * A select gives its rows, an insert the new key in (0,0); anything else an empty array.
	 */
	public Virtual2DArray executeQuery(SQLQuery query) throws DBException;

	/**
	 * Hands the result, or the failure, to the retriever; with no retriever a failure is thrown.
	 */
	public void executeQuery(SQLQuery query, Retriever retriever) throws DBException;
}
