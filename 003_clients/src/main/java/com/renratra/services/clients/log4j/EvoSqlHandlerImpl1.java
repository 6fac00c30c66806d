/*
 * Builds one insert into the evo_log table for each log4j event. It combines the event's message,
 * level and stack trace with facts about the machine, the JVM, the user held in Singleton, and the
 * configured software and project properties. The query is only built here; the caller runs it.
 */
package com.renratra.services.clients.log4j;

import com.renratra.project.ProjectTools;
import com.renratra.services.clients.provider.EvoLoggerProvider1;
import com.renratra.services.clients.utils.GetDatabaseVersion1;
import com.renratra.utils.Singleton;
import com.renratra.utils.error.LoggerProperties;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.SQLQuery;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.util.EnumMap;
import java.util.Map;

import org.apache.log4j.spi.LoggingEvent;

public class EvoSqlHandlerImpl1 implements EvoSqlHandler1 {

  /**
   * The handler's own copy of the caller's map. setProperty merges into it, and a new value
   * replaces the old one for the same key.
   */
  private final Map<LoggerProperties, String> properties;
  private GetDatabaseVersion1 dbVersion = new GetDatabaseVersion1();

  public EvoSqlHandlerImpl1(Map<LoggerProperties, String> props) {
    properties = new EnumMap<LoggerProperties, String>(LoggerProperties.class);
    properties.putAll(props);
  }

  @Override
  public void setProperty(Map<LoggerProperties, String> props) {
    properties.putAll(props);
  }

  @Override
  public String getProperty(LoggerProperties key) {
    String value = properties.get(key);
    // Missing keys read as an empty string, so the columns filled through getProperty are never
    // null.
    if (value == null) {
      value = "";
    }
    return value;
  }

  private static Assignment assign(String field, Object value) {
    return new Assignment(new Field(field), value);
  }

  @Override
  public SQLQuery getSqlQuery(LoggingEvent event) throws Exception {
    StringWriter sw = null;
    PrintWriter pw = null;
    // The stack trace is printed into a string only when the event carries a throwable. Otherwise
    // sw stays null and the throwable column gets an empty string.
    if (event.getThrowableInformation() != null && event.getThrowableInformation().getThrowable() != null) {
      sw = new StringWriter();
      pw = new PrintWriter(sw);
      event.getThrowableInformation().getThrowable().printStackTrace(pw);
      pw.flush();
    }

    String computer = "";
    try {
      computer = InetAddress.getLocalHost().getHostName();
    } catch (Exception ex) {
      ex.printStackTrace(System.out);
    }

    // computer is still empty only if getHostName threw or returned an empty name. In that case
    // the local address's toString is tried instead.
    if ("".equals(computer)) {

      try {
        computer = InetAddress.getLocalHost().toString();
      } catch (Exception ex) {
        ex.printStackTrace(System.out);
      }

    }
    String javaVersion = System.getProperty("java.version");
    // These casts throw ClassCastException if Singleton holds other types under these keys.
    Integer userID = (Integer) Singleton.getInstance("USER_ID");
    String userName = (String) Singleton.getInstance("USERNAME");
    String softwareName = getProperty(LoggerProperties.SOFTWARE_NAME);
    String softwareVersion = getProperty(LoggerProperties.SOFTWARE_VERSION);
    String project = getProperty(LoggerProperties.PROJECT);
    // A null version is written as EvoLoggerProvider1.UNVERSIONED further down.
    Double databaseVersion = dbVersion.getVersion();
    Long freeMemory = Runtime.getRuntime().freeMemory();
    Long totalMemory = Runtime.getRuntime().totalMemory();
    String osVersion = System.getProperty("os.name");

    // os.version is appended only when it is set and not "unknown", and the patch level only
    // inside that branch. For example, "Linux" and "5.15.0" give "Linux 5.15.0".
    if (osVersion != null && System.getProperty("os.version") != null && !"unknown".equals(System.getProperty("os.version"))) {
      osVersion = osVersion + " " + System.getProperty("os.version");

      if (System.getProperty("sun.os.patch.level") != null && !"unknown".equals(System.getProperty("sun.os.patch.level"))) {
        osVersion = osVersion + " " + System.getProperty("sun.os.patch.level");
      }

    }

    // A longer value keeps only its first 64 characters.
    if (osVersion != null && osVersion.length() > 64) {
      osVersion = osVersion.substring(0, 64);
    }

    // project_name and project_version come from the properties whenever their keys are present,
    // even if the key maps to null. Only when a key is absent does the value come from
    // ProjectTools.
    Insert insert = new Insert("evo_log",
        new Assignment[]{
          assign("computer", computer),
          assign("java_version", javaVersion),
          assign("user_id  ", userID),
          assign("username", userName),
          assign("software_name", softwareName),
          assign("software_version", softwareVersion),
          assign("log", event.getMessage()),
          assign("project", project),
          assign("total_memory", totalMemory),
          assign("free_memory", freeMemory),
          assign("os_version", osVersion),
          assign("level", event.getLevel().toString()),
          assign("project_name", properties.containsKey(LoggerProperties.PROJECT_NAME) ? properties.get(LoggerProperties.PROJECT_NAME) : ProjectTools.getInstance().getProjectName()),
          assign("project_version", properties.containsKey(LoggerProperties.PROJECT_VERSION) ? properties.get(LoggerProperties.PROJECT_VERSION) : ProjectTools.getInstance().getVersion().toString()),
          assign("throwable", sw != null ? sw.toString() : ""),
          assign("database_version", databaseVersion == null ? EvoLoggerProvider1.UNVERSIONED : databaseVersion.toString())}
        );

    return insert;
  }
}
