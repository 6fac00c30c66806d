package com.renratra.utils;

/**
 * Says whether a value is acceptable, and how to describe it to the user when it is not.
 */
public interface EvoValidatorController<T> {

	public boolean isValid(T object);

	public String getDataHelp();

	public String getDataDescription();
}
