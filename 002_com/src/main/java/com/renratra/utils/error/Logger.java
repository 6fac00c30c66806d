package com.renratra.utils.error;

import java.util.logging.Level;

/**
 * A destination for the entries that ErrorLogger hands on.
 */
public interface Logger {

    public void log(String message, Level level);

    public void logException(Throwable ex, Level level);

    public void close();
}
