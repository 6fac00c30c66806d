package com.renratra.application.module;

import com.renratra.module.updater.AbstractUpdate;
import com.renratra.ui.icon.EvoIcon;

import java.util.Map;

/**
 * A part of the application: a name, a description, an icon, the updates that install its tables
 * and, where it has one, its main UI component.
 */
public abstract class EvoAbstractModule<T>
{
	protected final String name;
	protected final String description;
	protected final EvoIcon icon;

	public EvoAbstractModule(String name, String description, String iconPath)
	{
		this(name, description, new EvoIcon(iconPath));
	}

	public EvoAbstractModule(String name, String description, EvoIcon icon)
	{
		this.name = name;
		this.description = description;
		this.icon = icon;
	}

	public abstract T getUIMainComponent();

	public abstract boolean isStarted();

	public abstract boolean start(Map<String, Object> properties);

	public abstract void stop();

	/**
	 * @return the updates that install or upgrade the module's tables; null when it has none
	 */
	public AbstractUpdate[] getInstalationUpdates()
	{
		return null;
	}
}
