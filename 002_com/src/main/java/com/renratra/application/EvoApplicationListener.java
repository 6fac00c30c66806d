package com.renratra.application;

/**
 * Told before and after each phase of EvoApplication; a false return stops the phase.
 */
public interface EvoApplicationListener
{
	public boolean preLoadProperties();

	public boolean postLoadProperties();

	public boolean preInitialize();

	public boolean postInitialize();

	public boolean preUpdates();

	public boolean postUpdates();

	public boolean preOpenRootModule();

	public boolean postOpenRootModule();
}
