/*
 * Stores and reads one value through ObjectCacheServer, keyed by the caller object, a cache name
 * and a key. It then drives an LRUCacheDefinitionEntry directly to check three things: expiry by
 * entry timestamp, eviction of the least recently used entry once the size limit is passed, and a
 * short time-to-live.
 */
package com.renratra.utils.datadb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.renratra.utils.datadb.cacheutils.CacheProperties;
import com.renratra.utils.datadb.cacheutils.lru.LRUCacheDefinitionEntry;
import com.renratra.utils.datadb.cacheutils.lru.LRUCacheEntry;

import org.junit.jupiter.api.Test;

/**
 * The LRU store behind ObjectCacheServer, with its size and time-to-live.
 */
class ObjectCacheServerTest {

	@Test
	void keepsTheMostRecentlyUsedUntilTheirTimeRunsOut() throws Exception {
		ObjectCacheServer.putCache(this, "perm", "1*Classe*ver", Boolean.TRUE);
		assertEquals(Boolean.TRUE, ObjectCacheServer.getCache(this, "perm", "1*Classe*ver"));
		assertNull(ObjectCacheServer.getCache(this, "outra", "1*Classe*ver"));

		LRUCacheDefinitionEntry cache = new LRUCacheDefinitionEntry();
		// Overriding getTimestamp makes the entry look two hours old, so it has expired when it is
		// read.
		cache.addEntry("antigo", new LRUCacheEntry("X") { // two hours old, past the default hour
			@Override
			public long getTimestamp() {
				return System.currentTimeMillis() - 2 * 3600 * 1000;
			}
		});
		assertNull(cache.getEntry("antigo"));
		cache.setProperty(CacheProperties.Property.LRU_SIZE, 2);
		cache.setProperty(CacheProperties.Property.TTL_SECONDS, 1);
		// With a size of 2, adding a, b and then a again, and then reading a, leaves b as the
		// least recently used, so adding c evicts b.
		for (String key : new String[] { "a", "b", "a" })
			cache.addEntry(key, cache.createCacheEntry(key.toUpperCase()));
		assertNotNull(cache.getEntry("a"));
		cache.addEntry("c", cache.createCacheEntry("C"));
		assertNull(cache.getEntry("b"));
		assertEquals("A", cache.getEntry("a").getObject());
		// Sleeping 1.1 s passes the one-second time-to-live set above.
		Thread.sleep(1100);
		assertNull(cache.getEntry("c"));
	}
}
