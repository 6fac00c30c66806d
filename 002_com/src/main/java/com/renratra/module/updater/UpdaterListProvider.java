package com.renratra.module.updater;

import com.renratra.application.module.EvoAbstractModule;

import java.util.LinkedList;
import java.util.List;

/**
 * Collects a fixed set of updates for a subclass: the constructor calls setupUpdates, where
 * subclasses use the addUpdates overloads, and getUpdates returns a new array in insertion order.
 * Because setupUpdates runs from this constructor, the subclass's field initializers have not run
 * yet when it is called.
 */
public abstract class UpdaterListProvider
{
	private final List<AbstractUpdate> UPDATES = new LinkedList<AbstractUpdate>();
	
	protected UpdaterListProvider()
	{
		setupUpdates();
	}
	
	protected abstract void setupUpdates();
	
	public AbstractUpdate[] getUpdates()
	{
		return UPDATES.toArray(new AbstractUpdate[UPDATES.size()]);
	}
	
	public void addUpdates(EvoAbstractModule<? extends Object> module)
	{
		addUpdates(module.getInstalationUpdates());
	}
	/**
	 * A null array or list is ignored, but null entries inside one are added as they are.
	 */
	public void addUpdates(AbstractUpdate... updates)
	{
		if (updates != null)
			for (AbstractUpdate update : updates)
				UPDATES.add(update);
	}
	public void addUpdates(List<AbstractUpdate> updates)
	{
		if (updates != null)
			for (AbstractUpdate update : updates)
				UPDATES.add(update);
	}
}
