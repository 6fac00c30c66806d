/*
 * Declares one constant, 200, named as minimum milliseconds between calls.
 */
package com.renratra.utils.dataui;

public interface TimedControllableInterface {
    final static public int MINIMUM_MS_BETWEEN_CALLS = 200;
}
