/*
 * Caches one prepared-statement holder per query string, built through the factory on the first
 * request and then served from the map; the method is synchronized, so concurrent callers get the
 * same holder for a query.
 */
package com.renratra.utils.jdbc;

import java.util.HashMap;
import java.util.Map;

public class StatementPool{

	private final Map<String, Object> hash = new HashMap<String, Object>();
	private PreparedStatementFactory psf;

	public StatementPool(PreparedStatementFactory psFactory){
		psf = psFactory;
	}

	public synchronized PreparedStatementHolder getPreparedStatement(String query) {
		Object holder = hash.get(query);
		if(holder == null){ /* it's not pooled, do it... */
			try {
				holder = psf.prepareQuery(query);
			} catch (Exception ex) {
				// A failed prepare caches nothing, so the next call for the same query tries
				// again.
				return null;
			}
			hash.put(query, holder);
		}
		return (PreparedStatementHolder) holder;
	}
}
