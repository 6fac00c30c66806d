package com.renratra.utils.datadb.cacheutils.lru;

import com.renratra.utils.datadb.cacheutils.interfaces.ICacheEntry;

/**
 * A cached object stamped with the time it was made.
 */
public class LRUCacheEntry implements ICacheEntry {

	private final Object object;
	private final long timestamp = System.currentTimeMillis();

	public LRUCacheEntry(Object object) {
		this.object = object;
	}

	@Override
	public Object getObject() {
		return object;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
