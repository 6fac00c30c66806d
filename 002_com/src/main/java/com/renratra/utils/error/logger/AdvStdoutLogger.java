/*
 * Logger that prints messages and stack traces to standard output, only for levels whose numeric
 * value is at least minLevel's. With WARNING (900) as the minimum, SEVERE (1000) is printed and
 * INFO (800) is dropped. close does nothing.
 */
package com.renratra.utils.error.logger;

import com.renratra.utils.error.Logger;

import java.util.logging.Level;

final public class AdvStdoutLogger
implements Logger {

    Level minLevel;

    public AdvStdoutLogger(Level minLevel)
    {
      this.minLevel = minLevel;
    }

    @Override
    public final void log(String message, Level level) {

        if (level.intValue() >= minLevel.intValue())
        {
          System.out.println("StdoutLogger: (" + level + ") " + message);
        }

    }

    @Override
    public final void logException(Throwable ex, Level level) {

        if (level.intValue() >= minLevel.intValue())
        {
          System.out.println("StdoutLogger: (" + level + ") Exception:");
          ex.printStackTrace(System.out);
        }

    }

    @Override
    public void close() {
    }
}
