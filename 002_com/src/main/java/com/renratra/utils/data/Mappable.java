package com.renratra.utils.data;

/**
 * An id/value pair.
 */
public interface Mappable extends IDObject {

	public Object getValue();
}
