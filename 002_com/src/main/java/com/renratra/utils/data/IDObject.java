package com.renratra.utils.data;

/**
 * An object identified by an integer id.
 */
public interface IDObject {

	public Integer getID();
}
