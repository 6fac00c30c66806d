package com.renratra.properties;

/**
 * Loads the application's properties.
 */
public interface EvoPropertiesLoaderInterface {

    public void load() throws PropertiesException;
}
