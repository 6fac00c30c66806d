package com.renratra.utils.ui.search;

/**
 * A search that also loads the object of an id it found.
 */
public interface SearchExecuterLoad extends SearchExecuter {

	public Object loadByID(Object id) throws Exception;
}
