/*
 * Daemon thread that delivers queued log entries. run takes entries one at a time from the head of
 * ErrorLogger.errorList and hands each to every registered Logger, sleeping half a second whenever
 * the queue is empty. StdoutLogger is the default target. Silence mode drops it when another
 * logger is added or when it is removed explicitly. The constructor starts the thread itself.
 */
package com.renratra.utils.error;

import com.renratra.utils.error.beans.ErrorBean;
import com.renratra.utils.error.logger.StdoutLogger;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

public class LoggerThread extends Thread {

    private static final int SLEEP_TIME_MS = 500;
    private boolean running = true;
    /**
     * Copy-on-write, so run can iterate while other threads add or remove loggers, without a
     * ConcurrentModificationException.
     */
    private final List<Logger> loggers = new CopyOnWriteArrayList<Logger>();
    private boolean silenceMode = false;

    public LoggerThread() {

        this.setDaemon(true);
        this.setName(this.getClass().toString());
        // Registered before the thread starts, so nothing can log or change the silence mode first.
        loggers.add(StdoutLogger.LOGGER);
        this.start();

    }

    @Override
    public void run() {

        while (running) {

            if (!ErrorLogger.errorList.isEmpty()) {

                ErrorBean bean = ErrorLogger.errorList.remove(0);

                for (Logger logger : loggers) {

                    try {
                        // Entries that carry a throwable go to logException and the rest go to
                        // log. A logger that throws is reported on standard output, and the other
                        // loggers still receive the entry.
                        if (bean.throwable != null) {
                            logger.logException(bean.throwable, bean.level);
                        } else {
                            logger.log(bean.message, bean.level);
                        }
                    } catch (Throwable t) {
                        t.printStackTrace(System.out);
                    }
                }

            } else {
                try {
                    sleep(SLEEP_TIME_MS);
                } catch (InterruptedException ex) {
                }
            }
        }
    }

    /**
     * Loggers are closed and the list is then reset to just StdoutLogger, even in silence mode.
     */
    public void stopRunning() {
        this.running = false;
        this.interrupt();
        closeLoggers();
        clearLoggers();
    }

    private void closeLoggers() {
        for (Logger logger : loggers) {
            logger.close();
        }
    }

    public void clearLoggers() {
        loggers.clear();
        loggers.add(StdoutLogger.LOGGER);
    }

    public void addLogger(Logger logger) {

        if (!loggers.contains(logger)) {
            loggers.add(logger);
            // In silence mode, adding a custom logger also removes StdoutLogger;
            // setSilenceMode(true) on its own keeps it.
            if (silenceMode && loggers.contains(StdoutLogger.LOGGER)) {
                loggers.remove(StdoutLogger.LOGGER);
            }
            System.out.println("Custom logger registered: " + logger);
        }
    }

    public void setSilenceModeAndRemoveStdOut(boolean silence) {
        this.setSilenceMode(silence);

        if (silenceMode && loggers.contains(StdoutLogger.LOGGER)) {
            loggers.remove(StdoutLogger.LOGGER);
        }

    }

    public void setSilenceMode(boolean silence) {
        this.silenceMode = silence;

        if (!silenceMode && !loggers.contains(StdoutLogger.LOGGER)) {
            loggers.add(StdoutLogger.LOGGER);
        }

    }
}
