/*
 * log4j appender that hands each event to an SQL handler, which turns it into a query, and to a
 * provider, which saves that query. The credentials kept from construction let setProvider open
 * the provider's connection. Nothing is written until both setters have been called.
 */
package com.renratra.services.clients.log4j;

import com.renratra.services.clients.provider.EvoLoggerProvider1;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;

public class EvoDBAppender1 extends AppenderSkeleton {

  private EvoSqlHandler1 sqlHandler = null;
  private EvoLoggerProvider1 provider = null;
  private String user = null;
  private String pass = null;
  private String url = null;

    public EvoDBAppender1(String user, String pass, String url) {
        this.user = user;
        this.pass = pass;
        this.url = url;
    }

  @Override
  protected void append(LoggingEvent event) {
    try {
      // Events are dropped silently until both collaborators are set and the provider reports
      // ready. Any error is printed, so log4j's caller is not interrupted.
      if (sqlHandler != null && provider != null &&  provider.isReady()) {
        provider.saveLog(sqlHandler.getSqlQuery(event));
      }
    } catch (Exception e) {
      e.printStackTrace(System.out);
    }
  }

  @Override
  public void close() {
        if (provider != null) {
            provider.close();
        }
  }

  @Override
  public boolean requiresLayout() {
    return false;
  }

  public EvoSqlHandler1 getSqlHandler() {
    return sqlHandler;
  }

  public void setSqlHandler(EvoSqlHandler1 sqlHandler) {
    if (sqlHandler != null) {
      this.sqlHandler = sqlHandler;
    }
  }

  public void setProvider(EvoLoggerProvider1 provider) {
    try {
      if (provider != null) {
        this.provider = provider;
        // If the connection fails, the error is printed but the provider stays assigned, and
        // append then relies on isReady to skip it.
        this.provider.initConnection(user, pass,url);
      }
    } catch (Exception e) {
      e.printStackTrace(System.out);
    }
  }

  public EvoLoggerProvider1 getProvider() {
    return provider;
  }
}
