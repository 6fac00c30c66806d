package com.renratra.entity.uniquity;

/**
 * Marks objects that stand for one stored row each.
 */
public interface UniqueObjectInterface {
}
