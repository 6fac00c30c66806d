package com.renratra.module.updater;

/**
 * Marks an update that runs before all the others.
 */
public interface UpdaterInitial
{
}
