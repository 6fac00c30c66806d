/*
 * Turns a log message, a level and an optional throwable into a LoggerException record built from
 * four parts: the machine's name, Java, OS and memory figures; the log text with its stack trace;
 * project properties read from the given WSLogger1; and software and user details plus the
 * database version. The two buildLoggerExceptionElement overloads are the entry points and call
 * each element builder. The only state is the shared GetDatabaseVersion1 instance. Because its
 * lookup waits about one second, every software element built costs that wait.
 */
package com.renratra.services.clients.logger.factory;

import com.renratra.services.clients.logger.WSLogger1;
import com.renratra.services.clients.logger.WSLoggerJobBean1;
import com.renratra.services.clients.utils.GetDatabaseVersion1;
import com.renratra.utils.Singleton;
import com.renratra.utils.error.LoggerProperties;
import com.renratra.utils.system.SystemInfoUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Level;

import xsd.services.evolute.pt.logger.Computer;
import xsd.services.evolute.pt.logger.Log;
import xsd.services.evolute.pt.logger.LoggerException;
import xsd.services.evolute.pt.logger.Project;
import xsd.services.evolute.pt.logger.Software;

public class LoggerBeanFactory {

	private static final GetDatabaseVersion1 dbVersion = new GetDatabaseVersion1();
	
	/**
	 * Gives the database version as text, so 3.2 becomes "3.2". An unknown version or any failure
	 * gives null; the error is printed to standard output, not thrown, so logging carries on.
	 */
	private static final String getDataBaseVersion() {
		String result = null;
		try {
			Double d = dbVersion.getVersion();
			result = d!=null?d.toString():null;
		}catch (Exception e) {
			e.printStackTrace(System.out);
		}
		return result;
	}
	/**
	 * Renders the full printed stack trace, causes included, into one string. A null throwable
	 * yields null, so the log then has no trace.
	 */
	private static final String convertThrowableToString(Throwable throwable) {
		StringWriter sw = null;
		PrintWriter pw = null;
		if (throwable!=null) {
			sw = new StringWriter();
			pw = new PrintWriter(sw);
			throwable.printStackTrace(pw);
		}
		return sw!=null?sw.toString():null;
	}
	
	
	public static final Computer buildComputerElement() {
		Computer c = new Computer();
		c.setComputerName(SystemInfoUtils.getComputerName());
		c.setJava(SystemInfoUtils.getJavaVersion());
		c.setOperatingSystem(SystemInfoUtils.getOsVersion());
        // Both memory figures come from the JVM in bytes at the moment the element is built.
        c.setFreeMemory(Runtime.getRuntime().freeMemory());
        c.setTotalMemory(Runtime.getRuntime().totalMemory());
		return c;
	}
	public static final Software buildSoftwareElement(WSLogger1 logger) {
		Software soft = new Software();
		soft.setSoftwareName(logger.getProperty(LoggerProperties.SOFTWARE_NAME));
		soft.setSoftwareVersion(logger.getProperty(LoggerProperties.SOFTWARE_VERSION));
		// User id and name are copied only when the Singleton store holds a value; otherwise those
		// fields stay unset.
		if (Singleton.getInstance("USER_ID")!=null) {
			soft.setUserId((Integer)Singleton.getInstance("USER_ID"));
		}
		if (Singleton.getInstance("USERNAME")!=null) {
			soft.setUserName((String)Singleton.getInstance("USERNAME"));
		}
		soft.setDbVersion(getDataBaseVersion());
		return soft;
	}
	public static final Project buildProjectElement(WSLogger1 logger) {
		Project project = new Project();
		project.setProject(logger.getProperty(LoggerProperties.PROJECT));
		project.setProjectName(logger.getProperty(LoggerProperties.PROJECT_NAME));
		project.setProjectVersion(logger.getProperty(LoggerProperties.PROJECT_VERSION));
		return project;
	}
	public static final Log buildLogElement(String msg, Level level, Throwable throwable) {
		Log log = new Log();
		// A null level is recorded as INFO, so every log carries a level.
		log.setLevel(level==null?Level.INFO.toString():level.toString());
		log.setLog(msg);
		log.setThrowable(convertThrowableToString(throwable));
		return log;
	}
	public static final LoggerException buildLoggerExceptionElement(WSLogger1 logger, WSLoggerJobBean1 jobBean) {
		return buildLoggerExceptionElement(logger, jobBean.getMsg(), jobBean.getLevel(), jobBean.getThrowable());
	}
	public static final LoggerException buildLoggerExceptionElement(WSLogger1 logger, String msg, Level level, Throwable throwable) {
		LoggerException exception = new LoggerException();
		exception.setComputer(buildComputerElement());
		exception.setLog(buildLogElement(msg, level, throwable));
		exception.setProject(buildProjectElement(logger));
		exception.setSoftware(buildSoftwareElement(logger));
		return exception;
	}
	
}
