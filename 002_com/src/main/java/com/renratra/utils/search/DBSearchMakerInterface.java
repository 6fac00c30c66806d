package com.renratra.utils.search;

/**
 * Contract of the SQL search builders.
 */
public interface DBSearchMakerInterface {
}
