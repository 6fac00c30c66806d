/*
 * Checked exception for a failed properties load that keeps its cause.
 */
package com.renratra.properties;

public class PropertiesException extends Exception {

    public PropertiesException(String message, Throwable cause) {
        super(message, cause);
    }
}
