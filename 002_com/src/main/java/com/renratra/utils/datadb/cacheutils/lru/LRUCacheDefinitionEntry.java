/*
 * Keeps cache entries by object ID in a synchronized map, with a synchronized list that orders the
 * IDs from most to least recently used. addEntry stores an entry and moves its ID to the front,
 * then drops IDs from the tail while the map holds more than LRU_SIZE entries. getEntry hands back
 * an entry only if it is an LRUCacheEntry younger than TTL_SECONDS, and removes it otherwise. The
 * constructor sets the defaults to 25 entries and 3600 seconds.
 */
package com.renratra.utils.datadb.cacheutils.lru;

import com.renratra.utils.datadb.cacheutils.AbstractConfigurableCache;
import com.renratra.utils.datadb.cacheutils.CacheProperties;
import com.renratra.utils.datadb.cacheutils.interfaces.ICacheDefinitionEntry;
import com.renratra.utils.datadb.cacheutils.interfaces.ICacheEntry;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LRUCacheDefinitionEntry extends AbstractConfigurableCache implements ICacheDefinitionEntry  {
	
	private final Map<Object, ICacheEntry> map;
	
    private final List<Object> list;

    public LRUCacheDefinitionEntry(){
    	super();
    	this.map = Collections.synchronizedMap(new HashMap<Object, ICacheEntry>());
    	this.list = Collections.synchronizedList(new LinkedList<Object>());
    	
    	setProperty(CacheProperties.Property.LRU_SIZE, 25);
    	// TTL_SECONDS is read as seconds (an hour); isValid multiplies it by 1000 before comparing
    	// with millisecond timestamps.
    	setProperty(CacheProperties.Property.TTL_SECONDS, 3600L);
    }
    
    public ICacheEntry getEntry(Object objectID){

        ICacheEntry result = map.get(objectID);
        
        // A miss returns null at once, without taking the lock or touching the recency list.
        if (result != null) {	
        	synchronized (objectID) {
        		
        		// An entry of any other ICacheEntry type is treated as expired and removed.
        		if (result instanceof LRUCacheEntry && isValid((LRUCacheEntry)result)) {
        			// entry OK
        			updateLRU(objectID);
        			
        		} else { // entry not valid
        			
        			delete(objectID);
        			result = null;
        		}
        	}
		}

		return result;
    }

    public void delete(Object objectID) {
    	
		map.remove(objectID);
		list.remove(objectID);
	}

	public void addEntry(Object objectID, ICacheEntry cacheEntry) {
    	
    	// An LRU_SIZE below 1 turns caching off: nothing is stored.
    	if ((Integer)getProperty(CacheProperties.Property.LRU_SIZE) >= 1) {
    	
    		synchronized (objectID) {
    	
    			map.put(objectID, cacheEntry);
				updateLRU(objectID);
			}
    	}
    }

    // ---- internal support functions ----
    
    protected void touch(Object oID) {
    
        if (oID != null) {
        
            list.remove(oID);
            list.add(0, oID);
        }
    }

    protected int size() {
        return map.size();
    }

    /**
     * Locks the list so that checking for emptiness and removing the tail happen as one step,
     * while other threads may be touching it.
     */
    protected void dropLast() {
    	
        synchronized (list) {
            
        	Object last = list.isEmpty()? null : list.remove(list.size() - 1);
        	
        	if (last != null) {
        		
                map.remove(last);
            }
        }
    }

	public ICacheEntry createCacheEntry(Object object) {
		return new LRUCacheEntry(object);
	}

	// moves entry to the top
	private void updateLRU(Object oID) {
		
		touch(oID);
		
		// Example with LRU_SIZE 25: adding a 26th key puts it at the front, the size becomes 26,
		// and one dropLast removes the tail ID and its map entry. A loop, not a single call, so
		// that lowering LRU_SIZE shrinks the cache by several entries.
		while (size() > (Integer)getProperty(CacheProperties.Property.LRU_SIZE)) {
			dropLast();
		}
	}
	
	private boolean isValid(LRUCacheEntry entry) {
		
		long now = System.currentTimeMillis();
		
		// With TTL_SECONDS 3600 the limit is 3,600,000 ms: an entry 3,599,999 ms old is still
		// valid, and one exactly 3,600,000 ms old is not.
		return now - entry.getTimestamp() < ((Number)getProperty(CacheProperties.Property.TTL_SECONDS)).longValue() * 1000;
	}
}
