package com.renratra.properties;

import com.renratra.project.ProjectTools;
import com.renratra.utils.error.ErrorLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads app.properties from the classpath, then from the working folder, then the system
 * properties; each later source overrides the earlier ones.
 */
public class EvoDefaultPropertiesLoader extends EvoAbstractPropertiesLoader {

    private static EvoDefaultPropertiesLoader instance = null;
    private static final Object LOCK = new Object();

    private final String fileName;
    private final File folder;
    private final Properties defaults;
    private final ClassLoader classLoader;

    public static EvoDefaultPropertiesLoader getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new EvoDefaultPropertiesLoader(null, null, null, null);
            }
            return instance;
        }
    }

    /**
     * @param fileName    the file to read; null for app.properties
     * @param folder      the folder it is read from; null for the working folder
     * @param defaults    values used where no source sets a key; may be null
     * @param classLoader where the classpath copy is looked for; null for this class's
     */
    public EvoDefaultPropertiesLoader(String fileName, File folder, Properties defaults, ClassLoader classLoader) {
        this.fileName = fileName == null ? ProjectTools.APPLICATION_PROPERTIES_FILENAME : fileName;
        this.folder = folder == null ? new File(System.getProperty("user.dir")) : folder;
        this.defaults = defaults;
        this.classLoader = classLoader == null ? getClass().getClassLoader() : classLoader;
    }

    @Override
    public synchronized void load() throws PropertiesException {
        properties.clear();
        if (defaults != null) {
            properties.putAll(defaults);
        }
        try {
            InputStream is = classLoader.getResourceAsStream(fileName);
            if (is != null) {
                try {
                    properties.load(is);
                } finally {
                    is.close();
                }
            }
            File file = new File(folder, fileName);
            if (file.isFile()) {
                try (FileInputStream fis = new FileInputStream(file)) {
                    properties.load(fis);
                }
            }
        } catch (IOException e) {
            throw new PropertiesException("Error reading " + fileName, e);
        }
        properties.putAll(System.getProperties());
        loaded = true;
    }

    @Override
    public String findProperty(String key) {
        if (!loaded) {
            try {
                load();
            } catch (PropertiesException e) {
                ErrorLogger.logException(e);
            }
        }
        return super.findProperty(key);
    }

    public String findProperty(String key, String defaultValue) {
        String value = findProperty(key);
        return value == null ? defaultValue : value;
    }

    public boolean findProperty(String key, boolean defaultValue) {
        String value = findProperty(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }
}
