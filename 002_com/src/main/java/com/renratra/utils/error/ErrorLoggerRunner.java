/*
 * Background thread that moves lines from a reader into a TimedLogger until the stream ends or
 * stopRunning clears the flag. When a read fails, it can print the failure and the lines gathered
 * so far. It then points System.err at a new pipe and reads from that pipe instead. ioErrors
 * decides whether these events are reported on standard output.
 */
package com.renratra.utils.error;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.util.Date;

public class ErrorLoggerRunner extends Thread {

    private Boolean running = true;
    
    private BufferedReader errReader;

    private final Boolean ioErrors;
    private TimedLogger timed;

    public ErrorLoggerRunner(BufferedReader errReader, Boolean ioErrors) {
        super();
        this.errReader = errReader;
        this.ioErrors = ioErrors;
        timed = new TimedLogger();
    }
    
    
    
    /**
     * Clears the flag, interrupts a blocked read and waits for run to finish. Any exception,
     * including an interrupt of the caller during join, is ignored.
     */
    public void stopRunning() {
        try {
            running = false;
            this.interrupt();
            this.join();
        } catch (Exception ex) {

        }
    }

    @Override
    public void run() {
        
        BufferedReader reader = this.errReader;
        
        String line = null;
        try {
            line = reader.readLine();
            // The flag is checked only between lines, so a thread waiting inside readLine depends
            // on the interrupt or on the stream ending.
            while (line != null && running) {
                try {
                    timed.LINES.add(line);
                    timed.touch();
                    line = reader.readLine();
                } catch (IOException ex) {
                    if (ioErrors) {
                        ex.printStackTrace(System.out);
                        for (String ln : timed.LINES) {
                            System.out.println(ln);
                        }
                    }
                    // re-set stream
                    try {
                        // The input end is created first and the output end is connected to it.
                        // From then on, whatever is written to System.err is read through the new
                        // local reader; the errReader field is left unchanged.
                        PipedInputStream pipeIn = new PipedInputStream();
                        reader = new BufferedReader(new InputStreamReader(pipeIn));
                        PipedOutputStream pipeOut = new PipedOutputStream(pipeIn);

                        System.setErr(new PrintStream(pipeOut));
                    } catch (IOException ex1) {
                        ErrorLogger.logException(ex1);
                    }
                }
            }
            if (ioErrors) {
                ErrorLogger.log("ErrorLogger: StdErr is closed - " + new Date());
            }
        } catch (InterruptedIOException ex) {
            if (ioErrors) {
                System.out.println("\t\t-> " + getName() + " interrupted.");
            }
        } catch (IOException ex) {
            if (ioErrors) {
                ex.printStackTrace(System.out);
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }
}
