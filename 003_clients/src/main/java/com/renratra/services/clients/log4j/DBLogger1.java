/*
 * Sends java.util.logging-style messages through a log4j logger to which the constructor adds an
 * appender that writes each event as a database row. The constructor wires things in a fixed
 * order: it loads the JDBC driver for the URL, builds the SQL handler and the provider, then
 * builds the appender that receives both, and attaches it. log and logException turn a message or
 * a throwable into text and cap its size, and writeLog maps the level to a log4j call. close
 * releases the appender and the provider.
 */
package com.renratra.services.clients.log4j;

import com.renratra.services.clients.provider.EvoLoggerProvider1;
import com.renratra.services.clients.provider.EvoLoggerProviderImpl1;
import com.renratra.utils.Singleton;
import com.renratra.utils.db.DriverProvider;
import com.renratra.utils.db.JDBCManager;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.error.Logger;
import com.renratra.utils.error.LoggerProperties;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

public class DBLogger1 implements Logger {

    /**
     * log4j returns the same logger for the same name, so every instance of this class shares this
     * one. Each constructor call adds one more appender to it.
     */
    private final org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(DBLogger1.class);
    /**
     * Set to ALL and only returned by getLevel. writeLog decides by its own parameter of the same
     * name, which shadows this field.
     */
    private Level level;
    private EvoSqlHandler1 sqlHandler = null;
    private EvoLoggerProvider1 provider = null;
    private EvoDBAppender1 appender = null;
    private final String url;
    private final String user;
    private final String pass;

    public DBLogger1(Map<LoggerProperties, String> properties) {
        level = Level.ALL;
        url = properties.get(LoggerProperties.URL);
        user = properties.get(LoggerProperties.USERNAME);
        pass = properties.get(LoggerProperties.PASSWORD);

        // Only url and user are required; a null pass is passed on as it is.
        if (url != null && user != null) {
            // The driver is loaded first so the connection opened later in buildAppender can find
            // it. A failure here is printed, not thrown.
            this.loadDriver();
            ErrorLogger.checkMandatoryProperties(properties);
            sqlHandler = new EvoSqlHandlerImpl1(properties);
            provider = new EvoLoggerProviderImpl1();
            logger.setLevel(org.apache.log4j.Level.ALL);
            // buildAppender needs sqlHandler and provider to exist already, because it hands both
            // to the appender and setting the provider opens its connection.
            buildAppender();
            logger.addAppender(appender);
        } else {
            throw new RuntimeException("Url and User cannot be null");
        }
    }

    private void buildAppender() {
        try {
            appender = new EvoDBAppender1(user, pass, url);
            appender.setSqlHandler(sqlHandler);
            appender.setProvider(provider);
        } catch (Exception e) {
            // A failure is printed and construction goes on. If the appender itself could not be
            // created, the field stays null.
            e.printStackTrace(System.out);
        }

    }

    private void loadDriver() {
        try {
            DriverProvider.loadDriverForURL(url);
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }

    /**
     * Maps java.util.logging levels to log4j calls: CONFIG to debug, INFO to info, SEVERE to
     * error, WARNING to warn. Any other level, such as FINE, is written at info and its throwable
     * is dropped.
     */
    private void writeLog(String msg, Level level, Throwable throwable) {
        if (level.equals(Level.CONFIG)) {
            logger.debug(msg, throwable);
        } else if (level.equals(Level.INFO)) {
            logger.info(msg, throwable);
        } else if (level.equals(Level.SEVERE)) {
            logger.error(msg, throwable);
        } else if (level.equals(Level.WARNING)) {
            logger.warn(msg, throwable);
        } else {
            logger.info(msg);
        }
    }

    @Override
    public void log(String message, Level logLevel) {
        // Messages over 10,000,000 characters are cut to their first 9,000,000 plus a note with
        // the original length. For example, 12,000,000 characters become 9,000,000 followed by "
        // Message too big (12000000), truncated.". The length is read before the try, so message
        // must not be null.
        if (message.length() > 10000000) {
            message = message.substring(0, 9000000) + " Message too big (" + message.length() + "), truncated.";
        }

        // Errors while writing are printed to standard output and are not passed to the caller.
        try {
            writeLog(message, logLevel, null);
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
    }

    @Override
    public void logException(Throwable ex, Level logLevel) {

        StackTraceElement[] ste = ex.getStackTrace();
        StringBuilder sb = new StringBuilder();

        // Frames are joined with no separator between them.
        for (int i = 0; i < ste.length; i++) {
            sb.append(ste[i].toString());
        }

        // The throwable is also passed to writeLog, so log4j gets the exception object as well as
        // this text.
        String message = "Exception Message: " + ex.getMessage() + "\nStack Trace: " + sb.toString();
        if (message.length() > 10000000) {
            message = message.substring(0, 9000000) + " Message too big (" + message.length() + "), truncated.";
        }

        try {
            writeLog(message, logLevel, ex);
        } catch (Exception ex1) {
            // Both the write failure and the original exception are printed, so neither is lost.
            ex1.printStackTrace(System.out);
            ex.printStackTrace(System.out);
        }
    }

    /**
     * @return the level
     */
    public Level getLevel() {
        return level;
    }

    /**
     * @return the sqlHandler
     */
    public EvoSqlHandler1 getSqlHandler() {
        return sqlHandler;
    }

    /**
     * @param sqlHandler the sqlHandler to set
     */
    public void setSqlHandler(EvoSqlHandler1 sqlHandler) {
        this.sqlHandler = sqlHandler;
    }

    /**
     * @return the appender
     */
    public EvoDBAppender1 getAppender() {
        return appender;
    }

    /**
     * @param appender the appender to set
     */
    public void setAppender(EvoDBAppender1 appender) {
        this.appender = appender;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @return the user
     */
    public String getUser() {
        return user;
    }

    /**
     * @return the pass
     */
    public String getPass() {
        return pass;
    }

    @Override
    public void close() {
        // The appender's close also closes the provider it was given, which is this same provider
        // object.
        if (appender != null) {
            appender.close();
        }

        if (provider != null) {
            provider.close();
        }
    }

    /**
     * Sample run: builds the properties, registers a database manager, then logs a
     * NumberFormatException at SEVERE and a plain message at INFO.
     */
    public static void main(String[] args) throws Exception {

        HashMap<LoggerProperties, String> prop = new HashMap<LoggerProperties, String>();
        prop.put(LoggerProperties.SOFTWARE_NAME, "Evo Logger Test");
        prop.put(LoggerProperties.SOFTWARE_VERSION, "0.3");
        prop.put(LoggerProperties.PROJECT, "evoJDBCAppender");
        prop.put(LoggerProperties.PASSWORD, "<password>");
        prop.put(LoggerProperties.USERNAME, "postgres");
        // The URL can be replaced through the dblogger.url system property.
        prop.put(LoggerProperties.URL, System.getProperty("dblogger.url", "jdbc:postgresql://db.example:5436/evo_logging"));
        // the database version written with each row is read through the program's database
        Singleton.setInstance("DEFAULT_DBMANAGER", new JDBCManager(prop.get(LoggerProperties.URL), prop.get(LoggerProperties.USERNAME),
                prop.get(LoggerProperties.PASSWORD), 1, 1, null));

        DBLogger1 dbl = new DBLogger1(prop);

        try {
            Integer.parseInt("s");
        } catch (Exception e) {
            dbl.logException(e, Level.SEVERE);
        }

        dbl.log("sdsd", Level.INFO);
    }
}
