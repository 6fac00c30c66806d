package com.renratra.utils.datadb.cacheutils.interfaces;

/**
 * One named cache: entries by id.
 */
public interface ICacheDefinitionEntry {

	/**
	 * Null when the id is not cached or its entry is no longer valid.
	 */
	public ICacheEntry getEntry(Object objectID);

	public void delete(Object objectID);

	public void addEntry(Object objectID, ICacheEntry cacheEntry);

	public ICacheEntry createCacheEntry(Object object);
}
