package com.renratra.application;

/**
 * A step that EvoApplication runs before the updates; its flags say what happens when it fails.
 */
public interface EvoAppInitializer
{
	public boolean doInit() throws Exception;

	public boolean haltsApplicationOnError();

	public boolean showsErrorMessage();

	public boolean showsException();

	public String getErrorMessage();

	public void setShowsErrorMessage(boolean showError);
}
