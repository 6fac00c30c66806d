package com.renratra.utils.error;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;

/**
 * Gathers the lines read from System.err; once no line has come for QUIET_TIME_MS after the last
 * touch(), they are logged together as one SEVERE entry and cleared.
 */
public class TimedLogger {

    private static final long QUIET_TIME_MS = 500;

    public final List<String> LINES = Collections.synchronizedList(new LinkedList<String>());

    private final Timer timer = new Timer("TimedLogger", true);
    private TimerTask pending = null;

    public synchronized void touch() {
        if (pending != null) {
            pending.cancel();
        }
        pending = new TimerTask() {
            @Override
            public void run() {
                flush();
            }
        };
        timer.schedule(pending, QUIET_TIME_MS);
    }

    private void flush() {
        StringBuilder text = new StringBuilder();
        synchronized (LINES) {
            for (String line : LINES) {
                if (text.length() > 0) {
                    text.append("\n");
                }
                text.append(line);
            }
            LINES.clear();
        }
        if (text.length() > 0) {
            ErrorLogger.log(text.toString(), Level.SEVERE);
        }
    }
}
