/*
 * Logger that queues messages for a background sender thread, started in the constructor, which
 * delivers them to the logger web service. An entry whose throwable comes from failing to reach a
 * host or a web service is dropped instead of queued.
 */
package com.renratra.services.clients.logger;

import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.error.Logger;
import com.renratra.utils.error.LoggerProperties;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.util.EnumMap;
import java.util.Map;
import java.util.logging.Level;

import javax.xml.ws.WebServiceException;

/**
 *
 * @see WSLoggerSenderThread1
 */
public class WSLogger1 implements Logger {

  private final Map<LoggerProperties, String> properties = new EnumMap<LoggerProperties, String>(LoggerProperties.class);
  private final WSLoggerSenderThread1 worker;
  /**
   * Also read by the sender thread. When true, queued and skipped entries are printed.
   */
  protected boolean debug = false;

  public WSLogger1(Map<LoggerProperties, String> props) throws Exception {
    ErrorLogger.checkMandatoryProperties(props);
    this.properties.putAll(props);
    worker = new WSLoggerSenderThread1(this);
    worker.start();
  }

  public void sendLog(String msg, Level level, Throwable throwable) {

    // A null throwable matches neither check, so plain messages are always queued.
    if (isNoRouteToHostException(throwable) || isWebServiceIOException(throwable)) {
      if (debug) {
        System.out.println(this.getClass() + "-> ignoring " + throwable);
      }
    } else {
      worker.addJob(new WSLoggerJobBean1(msg, level, throwable));
      if (debug) {
        System.out.println(this.getClass() + "-> job added " + throwable);
      }
    }
  }

  public String getProperty(LoggerProperties key) {
    String value = properties.get(key);
    if (value == null) {
      value = "";
    }
    return value;
  }

  @Override
  public void log(String message, Level level) {
    sendLog(message, level, null);
  }

  @Override
  public void logException(Throwable ex, Level level) {
    // The localized message may be null; the throwable itself is queued as well.
    sendLog(ex.getLocalizedMessage(), level, ex);
  }

  @Override
  public void close() {
    System.out.println("WSLogger close(). - todo?");
  }

  private boolean isWebServiceIOException(Throwable t) {
    boolean result = false;
    if (t != null) {
      // ConnectException counts only at the top level, because the cause chain is searched for
      // WebServiceException alone. So a RuntimeException wrapping a ConnectException is queued.
      if (t instanceof WebServiceException || t instanceof ConnectException) {
        result = true;
      } else {
        Throwable cause = t.getCause();
        while (cause != null) {
          if (cause instanceof WebServiceException) {
            result = true;
            break;
          }
          cause = cause.getCause();
        }
      }
    }
    return result;
  }

  private boolean isNoRouteToHostException(Throwable t) {

    boolean result = false;
    // Unlike the check above, this one searches the whole cause chain.
    if (t instanceof NoRouteToHostException) {
      result = true;
    } else if (t != null) {
      Throwable cause = t.getCause();
      while (cause != null) {
        if (cause instanceof NoRouteToHostException) {
          result = true;
          break;
        }
        cause = cause.getCause();
      }
    }
    return result;
  }
}
