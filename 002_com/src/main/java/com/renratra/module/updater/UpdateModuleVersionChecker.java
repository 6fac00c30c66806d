package com.renratra.module.updater;

/**
 * An update that decides, when it runs, the version its module is left at.
 */
public interface UpdateModuleVersionChecker
{
	public double getTargetVersion();
}
