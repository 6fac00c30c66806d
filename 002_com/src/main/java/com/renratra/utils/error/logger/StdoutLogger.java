/*
 * A single shared Logger that writes each message, and each exception's stack trace, to System.out
 * with its level.
 */
package com.renratra.utils.error.logger;

import com.renratra.utils.error.Logger;

import java.util.logging.Level;

/**
 * Prints every entry to System.out.
 */
final public class StdoutLogger
implements Logger {

    /**
     * The only instance, since the constructor is private.
     */
    public static final StdoutLogger LOGGER = new StdoutLogger();

    private StdoutLogger() {
    }

    @Override
    public final void log(String message, Level level) {
        System.out.println("StdoutLogger: (" + level + ") " + message);
    }

    @Override
    public final void logException(Throwable ex, Level level) {
        System.out.println("StdoutLogger: (" + level + ") Exception:");
        // The stack trace goes to System.out, not System.err, after a header line that gives the
        // level.
        ex.printStackTrace(System.out);
    }

    /**
     * Nothing to release; System.out stays open.
     */
    @Override
    public void close() {
    }
}
