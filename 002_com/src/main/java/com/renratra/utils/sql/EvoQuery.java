/*
 * Runs the query through the executer while constructing and keeps the whole result, exposing only
 * its top-left cell.
 */
package com.renratra.utils.sql;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.DBException;
import com.renratra.utils.db.Executer;

/**
 * Runs a query at once and keeps its first cell.
 */
public class EvoQuery {

	private final Virtual2DArray result;

	public EvoQuery(Executer executer, SQLQuery query) throws DBException {
		result = executer.executeQuery(query);
	}

	public boolean hasValue() {
		return result != null && result.rowCount() > 0 && result.columnCount() > 0;
	}

	/**
	 * A null here can mean there is no row or column; hasValue tells that case apart.
	 */
	public Object getValue() {
		return hasValue() ? result.get(0, 0) : null;
	}
}
