package com.renratra.application.module;

import java.awt.Container;
import java.util.Map;

/**
 * The module EvoApplication opens once the updates are done; launch returns its window.
 */
public abstract class EvoAbstractAWTRootModule<T extends Container> extends EvoAbstractAWTModule<T>
{
	public EvoAbstractAWTRootModule(String name, String description, String iconPath)
	{
		super(name, description, iconPath);
	}

	/**
	 * Starts the module and builds its UI; EvoApplication shows the result when it is a Window and
	 * the module reports itself started.
	 */
	public abstract Container launch(Map<String, Object> properties);
}
