package com.renratra.services.clients.logger;

import java.util.logging.Level;

/**
 * One queued log entry of WSLogger1, waiting for the sender thread.
 */
public class WSLoggerJobBean1 {

  private final String msg;
  private final Level level;
  private final Throwable throwable;

  public WSLoggerJobBean1(String msg, Level level, Throwable throwable) {
    this.msg = msg;
    this.level = level;
    this.throwable = throwable;
  }

  public String getMsg() {
    return msg;
  }

  public Level getLevel() {
    return level;
  }

  public Throwable getThrowable() {
    return throwable;
  }
}
