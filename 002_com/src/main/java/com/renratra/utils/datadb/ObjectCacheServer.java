/*
 * Keeps one LRU cache per owner and cache name, each made on first use. getCache and putCache both
 * find their cache through the same synchronized lookup, and the cache then decides what is kept
 * and what is still valid.
 */
package com.renratra.utils.datadb;

import com.renratra.utils.datadb.cacheutils.interfaces.ICacheDefinitionEntry;
import com.renratra.utils.datadb.cacheutils.interfaces.ICacheEntry;
import com.renratra.utils.datadb.cacheutils.lru.LRUCacheDefinitionEntry;

import java.util.HashMap;
import java.util.Map;

/**
 * Named LRU caches, kept apart per owner.
 */
public class ObjectCacheServer {

	/**
	 * Maps owner to cache name to cache; nothing in this class removes either level.
	 */
	private static final Map<Object, Map<String, ICacheDefinitionEntry>> CACHES = new HashMap<Object, Map<String, ICacheDefinitionEntry>>();

	private ObjectCacheServer() {
	}

	/**
	 * Synchronized so that two threads asking for the same new name share one cache instead of
	 * each making one.
	 */
	private static synchronized ICacheDefinitionEntry cache(Object owner, String cacheName) {
		Map<String, ICacheDefinitionEntry> caches = CACHES.get(owner);
		if (caches == null) {
			caches = new HashMap<String, ICacheDefinitionEntry>();
			CACHES.put(owner, caches);
		}
		ICacheDefinitionEntry cache = caches.get(cacheName);
		if (cache == null) {
			cache = new LRUCacheDefinitionEntry();
			caches.put(cacheName, cache);
		}
		return cache;
	}

	/**
	 * Null when nothing valid is cached under the key.
	 */
	public static Object getCache(Object owner, String cacheName, Object key) {
		// Gives null for an absent or expired key, and also for a value that was cached as null.
		ICacheEntry entry = cache(owner, cacheName).getEntry(key);
		return entry == null ? null : entry.getObject();
	}

	public static void putCache(Object owner, String cacheName, Object key, Object value) {
		ICacheDefinitionEntry cache = cache(owner, cacheName);
		// The cache wraps the value in its own entry type before storing it.
		cache.addEntry(key, cache.createCacheEntry(value));
	}
}
