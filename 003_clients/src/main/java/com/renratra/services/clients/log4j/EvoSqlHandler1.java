/*
 * Contract for turning a log4j event into an SQL query, driven by a map of logger properties that
 * can be read and merged.
 */
package com.renratra.services.clients.log4j;

import com.renratra.utils.error.LoggerProperties;
import com.renratra.utils.sql.SQLQuery;

import java.util.Map;

import org.apache.log4j.spi.LoggingEvent;

public interface EvoSqlHandler1 {

    SQLQuery getSqlQuery(LoggingEvent event) throws Exception;

    String getProperty(LoggerProperties key);

    void setProperty(Map<LoggerProperties, String> props);
}
