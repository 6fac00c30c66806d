package com.renratra.utils.error;

/**
 * Keys of the properties a Logger is configured with.
 */
public enum LoggerProperties {
    PROJECT, PROJECT_NAME, PROJECT_VERSION, SOFTWARE_NAME, SOFTWARE_VERSION, URL, USERNAME, PASSWORD
}
