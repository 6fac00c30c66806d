/*
 * Captures what Benchmark.main prints and expects exactly twelve lines, each reporting whole
 * milliseconds for 10000000, e.g. "TIME: 37ms for 10000000".
 */
package com.renratra.timming;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class BenchmarkTest {

    @Test
    void mainTimesTwelveRuns() {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            Benchmark.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        // \R matches any line break, so the split works with Unix or Windows line endings.
        String[] lines = out.toString().trim().split("\\R");
        assertEquals(12, lines.length);
        for (String line : lines) {
            assertTrue(line.matches("TIME: \\d+ms for 10000000"), line);
        }
    }
}
