package com.renratra.application.module;

import java.awt.Container;
import java.util.Map;

/**
 * A module whose UI is an AWT container; start and stop only keep its state.
 */
public abstract class EvoAbstractAWTModule<T extends Container> extends EvoAbstractModule<T>
{
	private boolean started = false;

	public EvoAbstractAWTModule(String name, String description, String iconPath)
	{
		super(name, description, iconPath);
	}

	@Override
	public boolean isStarted()
	{
		return started;
	}

	@Override
	public boolean start(Map<String, Object> properties)
	{
		started = true;
		return started;
	}

	@Override
	public void stop()
	{
		started = false;
	}
}
