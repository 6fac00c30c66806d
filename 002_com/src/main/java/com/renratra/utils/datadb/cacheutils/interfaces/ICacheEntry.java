package com.renratra.utils.datadb.cacheutils.interfaces;

/**
 * A cached object.
 */
public interface ICacheEntry {

	public Object getObject();
}
