package com.renratra.utils.error;

import com.renratra.utils.error.beans.ErrorBean;
import com.renratra.utils.error.ui.ErrorDialog;

import java.awt.HeadlessException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

public class ErrorLogger {
    private static int counter = 0;

    private static ErrorLoggerRunner errLoggerThread = null;
    private static final LoggerThread loggerThread = new LoggerThread();
    private static boolean isInitializing = false;

    private static final List<ErrorLoggerListener> listeners = new LinkedList<ErrorLoggerListener>();

    /**
     * This list contains all the ErrorBeans added to the log since the
     * application starts.
     */
    protected static final List<ErrorBean> errorList = Collections
            .synchronizedList(new LinkedList<ErrorBean>());
    
    private static final int[] id = { 0 };

    /**
     * Instantiates the ErrorLogger instance. All errors logged in the {@code System.err} are processed by this logger.
     * {@link Throwable} can be logged either by calling {@link Throwable#printStackTrace()} or by using any of the methods available in the
     * ErrorLogger.
     *
     * @param logger A logger that will be used to log the errors. If {@code null}, no special logger is created.
     */
    public static void initializeLogger(Logger logger) {
        initializeLogger(logger, false, true);
    }

    /**
     * @param silentMode  If {@code true}, stdout and stderr won't be active for the Loggers. If {@code false}, the loggers are combined with
     *                    the default System.out and System.err.
     *
     * @param ioErrors    If {@code true}, serious errors in dealing with the standard error stream and the file logger will be added to the
     *                    error logger messages.
     *
     * @param logger      A {@link Logger} that this class will use to log event. If {@code null}, no special logger is added.
     */
    public static void initializeLogger(Logger logger, boolean silentMode, boolean ioErrors) {
        // The flag is cleared again at the end of this block, so it only blocks a nested call made
        // while initialization is running. Each later call installs a new pipe and starts another
        // runner thread.
        if (!isInitializing) {
            isInitializing = true;

            loggerThread.setSilenceMode(silentMode);
            if (logger != null) {
                loggerThread.addLogger(logger);
            }

            PipedInputStream pis = new PipedInputStream();
            PipedOutputStream pos = null;
            try {
                pos = new PipedOutputStream(pis);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // close() is overridden so that closing System.err cannot close the pipe. The close is
            // recorded as an exception instead, and its trace goes to System.out because anything
            // printed to System.err would come back through this pipe.
            PrintStream ps = new PrintStream(pos) {
                @Override
                public void close() {
                    logException(new Exception("Close on PrintStream - " + new Date()));
                    new Exception("Close on PrintStream - " + new Date()).printStackTrace(System.out);
                }
            };
            // From here on, everything written to System.err, including printStackTrace() output,
            // is read back by the runner thread.
            System.setErr(ps);
            BufferedReader errReader = new BufferedReader(new InputStreamReader(pis));
            errLoggerThread = new ErrorLoggerRunner(errReader, ioErrors);
            // A daemon thread, so the reader blocked on the pipe does not keep the JVM alive.
            errLoggerThread.setDaemon(true);
            // The counter gives each runner its own name: "ErrorLogger <0>", then "ErrorLogger
            // <1>", and so on.
            errLoggerThread.setName("ErrorLogger <" + counter++ + ">");
            errLoggerThread.start();

            isInitializing = false;
        }
    }

    /**
     * Disabling the {@code silentMode} means logging the messages also to the screen (system standard output).
     *
     * @param silentMode If {@code true}, stdout and stderr won't be active. If {@code false}, the loggers are combined with the default
     *                   System.out and System.err.
     */
    public static void setSilentMode(boolean silentMode) {
        loggerThread.setSilenceModeAndRemoveStdOut(silentMode);
    }

    public static void stopLogger() {
        if (errLoggerThread != null) {
            errLoggerThread.stopRunning();
            errLoggerThread = null;
        }
        loggerThread.stopRunning();
    }

    /**
     * Logs a message of INFO level, without exceptions.
     *
     * @param message Message to be logged.
     */
    public static void log(String message) {
        log(message, Level.INFO);
    }

    /**
     * Logs a message, with the specified level, without exceptions.
     *
     * @param message Message to be logged.
     * @param level Message level of gravity, if not specified will be INFO.
     */
    public static void log(String message, Level level) {
        // The bean is stored even for a null message, but listeners are only notified when the
        // message is non-null.
        log(message, null, level);

        if (message != null) {
            trigger(message, null, level);
        }
    }

    /**
     * Internal method to log the message to the system.
     */
    private static void log(String message, Throwable throwable, Level level) {
        ErrorBean bean = new ErrorBean();
        bean.message = message;
        bean.throwable = throwable;
        // A null level becomes SEVERE when a throwable is attached, and INFO otherwise.
        if (level == null) {
            if (throwable != null) {
                level = Level.SEVERE;
            } else {
                level = Level.INFO;
            }
        }
        bean.level = level;

        errorList.add(bean);
    }

    /**
     * Logs an exception of SEVERE level.
     *
     * @param ex {@link Throwable} to be logged.
     */
    public static void logException(Throwable ex) {
        logException(ex, Level.SEVERE);
    }

    /**
     * Logs an exception of SEVERE level, and shows an {@link ErrorDialog}.
     *
     * @param ex {@link Throwable} to be logged.
     *
     * @return The error dialog box for displaying the exception.
     */
    public static ErrorDialog logExceptionAndShow(Throwable ex) {
        logException(ex);
        final ErrorDialog errorDialog = ErrorDialog.getDialog();
        // The dialog is filled on the calling thread, but it is shown later on the event dispatch
        // thread.
        errorDialog.fill(ex);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                errorDialog.setVisible(true);
            }
        });

        return errorDialog;
    }

    /**
     * Presents an {@link ErrorDialog}.
     *
     * @param errorMessage The error message.
     */
    public static void showErrorDialog(String errorMessage) {
        try {
            ErrorDialog errorDialog = ErrorDialog.getDialog();
            errorDialog.fill(new Exception(errorMessage));
            errorDialog.setVisible(true);
        } catch (HeadlessException e) {
            //If running headless, the getDialog will fail so the error is just logged and the popup isn't presented.
            log(errorMessage);
        }
    }

    /**
     * Logs an exception with the specified level.
     *
     * @param ex {@link Throwable} to be logged. If {@code null}, a {@link NullPointerException} is logged instead.
     * @param level Level of gravity of the {@link Throwable}, if it's {@code null} the ErrorLogger will assume SEVERE.
     */
    public static void logException(Throwable ex, Level level) {
        if (ex == null) {
            ex = new NullPointerException("Tried to log null exception!");
        }

        // The exception and each of its causes are stored as separate beans at the same level. The
        // walk stops when a throwable reports itself as its own cause.
        log(ex.getLocalizedMessage(), ex, level);
        Throwable th = ex.getCause();
        while (th != null) {
            log(th.getLocalizedMessage(), th, level);
            Throwable cause = th.getCause();
            if (cause != th) {
                th = cause;
            } else {
                th = null;
            }
        }

        // Listeners are notified once, with the outermost exception only. Its causes do not
        // trigger them.
        trigger(ex.getLocalizedMessage(), ex, level);
    }

    /**
     * Method as {@link #convertThrowableToString(Throwable, String, int)} with no extra arguments.
     */
    public static String convertThrowableToString(Throwable t) {
        return convertThrowableToString(t, "\n");
    }

    /**
     * Method as {@code convertThrowableToString(t, lineTerminator, 0)}.
     * <b>Note: </b>pass simply the throwable if extra arguments are not needed.
     *
     * @param t Throwable to transform in string.
     * @param lineTerminator Termination for every line.
     */
    public static String convertThrowableToString(Throwable t, String lineTerminator) {
        return convertThrowableToString(t, lineTerminator, 0);
    }

    /**
     * Generates a String describing the provided {@link Throwable}.
     *
     * @param t Throwable to transform in string.
     * @param lineTerminator Termination for every line.
     * @param maxLettersPerLine If the generated string column is bigger than this integer the result will be spread on a number of lines
     *                          that fulfills the setup. If it's 0 or minus no control will be performed on the number of characters per line.
     *                          <b>NOTE: </b>reading and generating the String per letter limit requires considerable time. Use these features
     *                          with caution when large Throwables are involved.
     */
    public static String convertThrowableToString(Throwable t, String lineTerminator, int maxLettersPerLine) {
        // A null throwable gives an empty string. Only the stack frames are written, without the
        // message or the causes.
        StringBuilder sb = new StringBuilder();
        if (t != null) {
            StackTraceElement[] ste = t.getStackTrace();
            for (int i = 0; i < ste.length; i++) {
                // With a limit of 10, a 25-character frame becomes pieces of 10, 10 and 5, each
                // followed by the terminator. A 20-character frame becomes two pieces and no empty
                // third line.
                if (maxLettersPerLine > 0) {
                    String line = ste[i].toString();
                    if (line.length() > maxLettersPerLine) {
                        while (line.length() > maxLettersPerLine) {
                            sb.append(line.substring(0, maxLettersPerLine)).append(lineTerminator);
                            line = line.substring(maxLettersPerLine);
                        }
                    }
                    if (!line.isEmpty()) {
                        sb.append(line).append(lineTerminator);            //Last part of the full line.
                    }
                } else {
                    sb.append(ste[i].toString()).append(lineTerminator);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Each listener failure is caught, so one failing listener does not stop the rest. The trace
     * goes to System.out to avoid feeding it back into the stderr pipe.
     */
    private static void trigger(String message, Throwable details, Level level) {
        for (ErrorLoggerListener listener : listeners) {
            try {
                listener.logged(message, convertThrowableToString(details), details, level);
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
        }
    }

    /**
     * Null is ignored. The same listener can be added twice and is then notified twice. Removing
     * it takes out one occurrence.
     */
    public static void addErrorLoggerListener(ErrorLoggerListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public static void removeErrorLoggerListener(ErrorLoggerListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
    
    /**
     * Checks the given logger properties for those that should exist for the logger to work properly. Missing properties are printed
     * to the screen and logged as an exception.
     *
     * @param props A map with all the logger properties values.
     */
    public static void checkMandatoryProperties(Map<LoggerProperties, String> props) {
        LoggerProperties[] mandatoryProps = new LoggerProperties[] { LoggerProperties.PROJECT, LoggerProperties.PROJECT_NAME, LoggerProperties.SOFTWARE_VERSION, LoggerProperties.SOFTWARE_NAME, LoggerProperties.PROJECT_VERSION };
        StringBuilder builder = new StringBuilder();
        for (LoggerProperties prop : mandatoryProps) {
            // Only the presence of the key is checked, so a key mapped to null or "" counts as
            // present.
            if (!props.containsKey(prop)) {
                String msg = "Missing logger property: " + prop;
                System.out.println(msg);
                builder.append(msg);
                builder.append("\n");
            }
        }

        // All missing names are reported together in one exception, one name per line.
        if (!builder.toString().isEmpty()) {
            logException(new Exception(builder.toString()));
        }
    }
	
    /**
     * Returns the ID of this class, that should remain static.
     */
    public static String getClassID() {
        // This is the identity string of the int array ("[I@" followed by its hash code), not the
        // value it holds. It stays the same within one JVM run.
        return id.toString();
    }

    //TESTBED
    public static void main(String[] arg) {
        System.out.println(ErrorLogger.getClassID());
    }
}
