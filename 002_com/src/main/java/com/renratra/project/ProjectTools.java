/*
 * Reads project metadata from classpath properties resources and serves configuration properties
 * through a replaceable loader. One shared instance from getInstance lazily builds and caches a
 * ProjectVersion from version.properties. It also builds a SoftwareVersion that adds a timestamp
 * from a second resource named after the app.appName property. Read and parse failures are logged
 * through ErrorLogger and become null results rather than exceptions.
 */
package com.renratra.project;

import com.renratra.properties.EvoAbstractPropertiesLoader;
import com.renratra.properties.EvoDefaultPropertiesLoader;
import com.renratra.utils.Singleton;
import com.renratra.utils.error.ErrorLogger;

import java.io.InputStream;
import java.util.Properties;

public class ProjectTools
{
    public static final String APPLICATION_PROPERTIES_FILENAME = "app.properties";

    public static final String VERSION_PROPERTIES_FILENAME = "version.properties";
    
    /**
     * Keys read from version.properties, except the timestamp key, which is read from the separate
     * per-application resource.
     */
    private static final String KEY_MAJOR = "major";
    private static final String KEY_MINOR = "minor";
    private static final String KEY_BUILD = "build";
    private static final String KEY_NAME = "name";
    private static final String KEY_TIMESTAMP = "timestamp";
    
    private static ProjectTools instance;
  
    private EvoAbstractPropertiesLoader propertiesLoader = null;
    
    public static ProjectTools getInstance()
    {
        if (instance == null)
        {
            instance = new ProjectTools();
        }
        return instance;
    }

    /**
     * Caches for the two version objects; null means not yet read, so a missing or failed read is
     * tried again on the next getter call.
     */
    private ProjectVersion version = null;
    private SoftwareVersion softwareVersion = null;
    
    private ProjectTools()
    {
        
    }


    public ProjectVersion getVersion()
    {
        if (version == null)
        {
            version = fetchVersion();
        }
        return version;
    }

    public SoftwareVersion getSoftwareVersion()
    {
        if (softwareVersion == null)
        {
            softwareVersion = fetchSoftwareVersion();
        }
        return softwareVersion;
    }

    /**
     * A missing or non-numeric major, minor or build entry makes Integer.valueOf throw; that
     * failure is logged and yields null, as a missing resource does.
     */
    private ProjectVersion fetchVersion()
    {
        ProjectVersion result = null;
        try
        {
            InputStream is = getClass().getClassLoader().getResourceAsStream(VERSION_PROPERTIES_FILENAME);
            if (is != null)
            {
                Properties versionProperties = new Properties();
                versionProperties.load(is);
                result = new ProjectVersion(
                        versionProperties.getProperty(KEY_NAME),
                        Integer.valueOf(versionProperties.getProperty(KEY_MAJOR)),
                        Integer.valueOf(versionProperties.getProperty(KEY_MINOR)),
                        Integer.valueOf(versionProperties.getProperty(KEY_BUILD))
                );
                is.close();
            }
        }
        catch (Exception e)
        {
            ErrorLogger.logException(e);
        }
        return result;
    }    

    private SoftwareVersion fetchSoftwareVersion()
    {
        SoftwareVersion result = null;
        try
        {
            InputStream is = getClass().getClassLoader().getResourceAsStream(VERSION_PROPERTIES_FILENAME);
            
            // The second resource name comes from configuration, e.g. app.appName set to portal
            // gives portal.properties, so this call also forces the properties loader to load.
            String timestampFile = ProjectTools.getInstance().getProperty("app.appName") + ".properties";
            InputStream timestampIS = getClass().getClassLoader().getResourceAsStream(timestampFile);	
            
            // Only the version stream is checked here; any failure while reading the timestamp
            // resource goes to the catch below and the result stays null.
            if (is != null)
            {
                Properties versionProperties = new Properties();
                Properties timestampProperties = new Properties();
                
                versionProperties.load(is);
                timestampProperties.load(timestampIS);
                result = new SoftwareVersion(
                        versionProperties.getProperty(KEY_NAME),
                        Integer.valueOf(versionProperties.getProperty(KEY_MAJOR)),
                        Integer.valueOf(versionProperties.getProperty(KEY_MINOR)),
                        Integer.valueOf(versionProperties.getProperty(KEY_BUILD)),
                        timestampProperties.getProperty(KEY_TIMESTAMP)
                );
                is.close();
                timestampIS.close();
            }
        }
        catch (Exception e)
        {
            ErrorLogger.logException(e);
        }
        return result;
    }

    /**
     *
     * @return The application name
     */
    public String getProjectName()
    {
        // A registered app.appName singleton takes priority, and only when it is null is the name
        // read from version.properties; nothing is cached, so every call repeats the lookup.
        String name = (String)Singleton.getInstance("app.appName"); 
        if (name == null) {


            try
            {
                InputStream is = getClass().getClassLoader().getResourceAsStream(VERSION_PROPERTIES_FILENAME);
                if (is != null)
                {
                    Properties versionProperties = new Properties();
                    versionProperties.load(is);
                    name = versionProperties.getProperty(KEY_NAME);
                    is.close();
               
                }
            }
            catch (Exception e)
            {
                ErrorLogger.logException(e);
            }
        }

        return name;
    }

    public void setPropertiesLoader(EvoAbstractPropertiesLoader loader) {
        this.propertiesLoader = loader;
    }

    /**
     * Creates a default loader with all four arguments null when none was set, and keeps it for
     * later calls.
     */
    private EvoAbstractPropertiesLoader getPropertiesLoader() {
        if (this.propertiesLoader == null)
            this.propertiesLoader = new EvoDefaultPropertiesLoader(null,null,null,null);
        return this.propertiesLoader;
    }

    /**
     * If you need to setup a propertiesLoader use the setPropertiesLoader method to make it happen
     * @param property
     * @return The property value or null if doesn't exists
     */
    public String getProperty(String property)
    {
        String result = null;
        try
        {
            EvoAbstractPropertiesLoader loader = getPropertiesLoader();
            if (loader != null)
            {
                // Each loader is loaded once, on its first lookup; a loader installed later
                // through setPropertiesLoader is loaded on its own first lookup.
                if (!loader.isLoaded())
                {
                	loader.load();
                }
                result = loader.findProperty(property);
            }

        }
        catch (Exception e)
        {
            ErrorLogger.logException(e);
        }
        return result;
    }   
}
