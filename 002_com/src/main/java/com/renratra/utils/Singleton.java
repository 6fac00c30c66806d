package com.renratra.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Application-wide registry of shared objects, kept by name (DEFAULT_DBMANAGER, USER_ID, ...).
 */
public class Singleton
{
    private static final Map<String, Object> INSTANCES = new HashMap<String, Object>();

    /**
     * @return the object registered under the name, or null when none is.
     */
    public static Object getInstance(String name)
    {
        synchronized (INSTANCES)
        {
            return INSTANCES.get(name);
        }
    }

    /**
     * Registers the object under the name, replacing any earlier one.
     */
    public static void setInstance(String name, Object instance)
    {
        synchronized (INSTANCES)
        {
            INSTANCES.put(name, instance);
        }
    }
}
