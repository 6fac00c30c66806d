/*
 * Checks that a line written to System.err while an InitDefaultLogger is active comes out on
 * System.out with a "StdoutLogger: (SEVERE)" prefix, by capturing System.out in a buffer.
 */
package pt.renratra.logger;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class InitDefaultLoggerTest {

    @Test
    void stderrReachesTheStdoutLogger() throws Exception {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        InitDefaultLogger init = new InitDefaultLogger();
        try {
            System.err.println("falha no servidor");
            // The logger may write later on another path, so the buffer is polled up to 100 times,
            // 50 ms apart, which is about 5 seconds at most.
            for (int i = 0; i < 100 && !bytes.toString().contains("falha no servidor"); i++) {
                Thread.sleep(50);
            }
        } finally {
            // Both streams are restored and the logger is cleaned even when the wait throws, so
            // later tests write to the real console.
            init.clean();
            System.setOut(out);
            System.setErr(err);
        }
        assertTrue(bytes.toString().contains("StdoutLogger: (SEVERE) falha no servidor"), bytes.toString());
    }
}
