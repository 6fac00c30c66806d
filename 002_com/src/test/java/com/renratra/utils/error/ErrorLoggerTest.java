/*
 * Drives the static ErrorLogger with in-memory loggers and listeners, redirecting stdout and
 * stderr to see where messages go. Messages reach loggers asynchronously, so each test polls the
 * recorded list before asserting. The test order is fixed because the first test starts the logger
 * thread in silent mode. The stack-trace splitting, the error dialog and AdvStdoutLogger's level
 * threshold are checked on their own.
 */
package com.renratra.utils.error;

import static org.junit.jupiter.api.Assertions.*;

import com.renratra.utils.error.logger.AdvStdoutLogger;
import com.renratra.swing.SwingTestSupport;
import com.renratra.utils.error.ui.ErrorDialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(OrderAnnotation.class)
class ErrorLoggerTest {

    /**
     * Polls up to 100 times at 50 ms, about five seconds, and returns without failing; the
     * assertions that follow report anything that never arrived.
     */
    private static void waitFor(List<String> list, String text) throws InterruptedException {
        for (int i = 0; i < 100 && list.stream().noneMatch(s -> s.contains(text)); i++) {
            Thread.sleep(50);
        }
    }

    /**
     * Records each call as "LEVEL:message", and each exception as "LEVEL:ex:message", so the tests
     * can assert on plain strings.
     */
    private static Logger into(List<String> logged) {
        return new Logger() {
            public void log(String message, Level level) { logged.add(level + ":" + message); }
            public void logException(Throwable ex, Level level) { logged.add(level + ":ex:" + ex.getMessage()); }
            public void close() { }
        };
    }

    /** Runs first, so the logger thread starts here: stdout is registered once, and silent mode drops it. */
    @Test
    @Order(1)
    void silentModeLeavesStdoutOut() throws Exception {
        List<String> logged = new CopyOnWriteArrayList<>();
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Output printed to stdout during initialisation and logging lands in this buffer, so the
        // test can check that "calado" never reached it.
        System.setOut(new PrintStream(bytes, true));
        try {
            ErrorLogger.initializeLogger(into(logged), true, false);
            ErrorLogger.log("calado");
            ErrorLogger.log("fim");
            // "fim" is logged after "calado", so the test waits on the later message before
            // asserting on both.
            waitFor(logged, "fim");
        } finally {
            System.setOut(out);
        }
        assertTrue(logged.contains("INFO:calado"));
        // The captured output is the failure message, so a failing run shows what reached stdout.
        assertFalse(bytes.toString().contains("calado"), bytes.toString());
    }

    @Test
    void logsMessagesExceptionsAndStderrToLoggersAndListeners() throws Exception {
        List<String> logged = new CopyOnWriteArrayList<>();
        List<String> heard = new CopyOnWriteArrayList<>();
        Logger logger = into(logged);
        // The listener keeps only the level and the message, to compare with what the loggers
        // received.
        ErrorLoggerListener listener = (message, stack, t, level) -> heard.add(level + ":" + message);
        PrintStream err = System.err;
        ErrorLogger.addErrorLoggerListener(listener);
        try {
            ErrorLogger.initializeLogger(logger);
            ErrorLogger.log("uma mensagem");
            // The loggers get both the outer and the cause message ("fora" and "dentro"), while
            // the listener hears only "fora", as the assertions below require.
            ErrorLogger.logException(new Exception("fora", new IllegalStateException("dentro")));
            // After initializeLogger, a line on System.err reaches the loggers as SEVERE, which is
            // why the saved stderr is put back in the finally block.
            System.err.println("linha do stderr");
            waitFor(logged, "linha do stderr");
            assertTrue(logged.contains("INFO:uma mensagem"));
            assertTrue(logged.contains("SEVERE:ex:fora"));
            assertTrue(logged.contains("SEVERE:ex:dentro"));
            assertTrue(logged.contains("SEVERE:linha do stderr"), logged.toString());
            // Equality with a list also fixes the order in which the listener heard the three
            // events.
            assertEquals(List.of("INFO:uma mensagem", "SEVERE:fora", "SEVERE:linha do stderr"), heard);
        } finally {
            ErrorLogger.removeErrorLoggerListener(listener);
            ErrorLogger.stopLogger();
            System.setErr(err);
        }
    }

    @Test
    void logExceptionAndShowOpensTheDialog() throws Exception {
        List<String> heard = new CopyOnWriteArrayList<>();
        ErrorLoggerListener listener = (message, stack, t, level) -> heard.add(message);
        ErrorLogger.addErrorLoggerListener(listener);
        ErrorDialog dialog;
        try {
            // The dialog is returned at once, and the listener has already heard the message by
            // the time of the assertion below.
            dialog = ErrorLogger.logExceptionAndShow(new Exception("mostrar"));
        } finally {
            ErrorLogger.removeErrorLoggerListener(listener);
        }
        assertEquals(List.of("mostrar"), heard);
        // An empty task run with invokeAndWait lets the events already queued on the event thread
        // run first, including the one that shows the dialog.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(dialog.isVisible());
        List<String> closed = new CopyOnWriteArrayList<>();
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { closed.add("fechou"); }
        });
        // Clicking "Fechar" must fire windowClosing once and hide the dialog.
        SwingUtilities.invokeAndWait(SwingTestSupport.button(dialog, "Fechar")::doClick);
        assertEquals(List.of("fechou"), closed);
        assertFalse(dialog.isVisible());
        ErrorLogger.main(new String[0]);
    }

    @Test
    void convertThrowableSplitsLongFrames() {
        Exception e = new Exception();
        e.setStackTrace(new StackTraceElement[] { new StackTraceElement("a.B", "method", "B.java", 12) });
        String frame = e.getStackTrace()[0].toString();
        // Separators split each frame into pieces of at most 10 characters: a 21-character frame
        // gives (21 + 9) / 10 = 3 pieces, and removing the separators gives back the frame.
        String text = ErrorLogger.convertThrowableToString(e, "|", 10);
        assertEquals(frame, text.replace("|", ""));
        assertEquals((frame.length() + 9) / 10, text.split("\\|").length);
        // A null throwable gives an empty string instead of an exception.
        assertEquals("", ErrorLogger.convertThrowableToString(null));
    }

    @Test
    void advStdoutLoggerPrintsOnlyAtOrAboveItsLevel() {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            // With WARNING as the threshold, the INFO message and the FINE exception are dropped,
            // while WARNING and SEVERE are printed.
            AdvStdoutLogger logger = new AdvStdoutLogger(Level.WARNING);
            logger.log("informacao", Level.INFO);
            logger.log("aviso", Level.WARNING);
            logger.logException(new Exception("leve"), Level.FINE);
            logger.logException(new Exception("grave"), Level.SEVERE);
        } finally {
            System.setOut(out);
        }
        String printed = bytes.toString();
        assertFalse(printed.contains("informacao"));
        assertTrue(printed.contains("StdoutLogger: (WARNING) aviso"));
        assertFalse(printed.contains("leve"));
        assertTrue(printed.contains("grave"));
    }
}
