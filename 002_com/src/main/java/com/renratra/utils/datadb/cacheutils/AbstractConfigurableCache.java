/*
 * Holds a cache's settings, keyed by CacheProperties.Property; a property never set reads as null.
 */
package com.renratra.utils.datadb.cacheutils;

import java.util.EnumMap;
import java.util.Map;

public abstract class AbstractConfigurableCache {

	/**
	 * The EnumMap holds one value per property, and setting it again replaces the old one.
	 */
	private final Map<CacheProperties.Property, Object> properties = new EnumMap<CacheProperties.Property, Object>(CacheProperties.Property.class);

	public void setProperty(CacheProperties.Property property, Object value) {
		properties.put(property, value);
	}

	public Object getProperty(CacheProperties.Property property) {
		return properties.get(property);
	}
}
