/*
 * Callback that receives either the rows a query gave or the exception it raised.
 */
package com.renratra.utils.db;

import com.renratra.utils.arrays.Virtual2DArray;

public interface Retriever {

	public void setResults(Virtual2DArray results);

	public void setException(Exception ex);
}
