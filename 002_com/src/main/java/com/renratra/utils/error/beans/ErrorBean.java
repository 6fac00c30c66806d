package com.renratra.utils.error.beans;

import java.util.logging.Level;

/**
 * One queued log entry: a message or a throwable, with its level.
 */
public class ErrorBean {

    public String message;
    public Throwable throwable;
    public Level level;
}
