package com.renratra.utils.messages;

/**
 * A place messages are sent to; MessageCenterFactory keeps them by name.
 */
public interface MessageCenter {
}
