package com.renratra.utils.error;

import java.util.logging.Level;

/**
 * Hears every message and exception that ErrorLogger logs.
 */
public interface ErrorLoggerListener {

    public void logged(String message, String stackTrace, Throwable throwable, Level level);
}
