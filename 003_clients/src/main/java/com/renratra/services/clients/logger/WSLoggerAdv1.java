/*
 * Wraps a WSLogger1 and passes on only entries at or above a minimum level.
 */
package com.renratra.services.clients.logger;

import com.renratra.utils.error.Logger;
import com.renratra.utils.error.LoggerProperties;

import java.util.Map;
import java.util.logging.Level;

public class WSLoggerAdv1 implements Logger {

  WSLogger1 logger;
  Level minLevel;

  public WSLoggerAdv1(Map<LoggerProperties, String> props, Level minLevel) throws Exception {
    this.logger = new WSLogger1(props);
    this.minLevel = minLevel;
  }

  @Override
  public void close() {
    logger.close();
  }

  @Override
  public void log(String message, Level level) {
    // Levels are compared by intValue. With minLevel WARNING (900), INFO (800) is dropped and
    // SEVERE (1000) is sent.
    if (level.intValue() >= minLevel.intValue()) {
      logger.log(message, level);
    }
  }

  @Override
  public void logException(Throwable ex, Level level) {
    if (level.intValue() >= minLevel.intValue()) {
      logger.logException(ex, level);
    }
  }

}
