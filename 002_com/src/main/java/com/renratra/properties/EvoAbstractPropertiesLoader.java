package com.renratra.properties;

import java.util.Properties;

/**
 * A loader that keeps what it loaded and answers look-ups from it.
 */
public abstract class EvoAbstractPropertiesLoader implements EvoPropertiesLoaderInterface {

    protected final Properties properties = new Properties();
    protected boolean loaded = false;

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public abstract void load() throws PropertiesException;

    /**
     * @return the value, or null when the key is not set.
     */
    public String findProperty(String key) {
        return properties.getProperty(key);
    }
}
