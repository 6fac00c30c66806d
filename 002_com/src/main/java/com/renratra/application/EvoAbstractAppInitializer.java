/*
 * Base initializer that stores a name and three error-handling flags and builds a fixed error
 * message from the name; it does not implement doInit itself. The flags stay mutable after
 * construction.
 */
package com.renratra.application;

/**
 * Initializer padrão que pode ser redefinido
 */
public abstract class EvoAbstractAppInitializer implements EvoAppInitializer
{
	protected final String name;
	private boolean halts;
	private boolean showError;
	private boolean showException;
	private final String errorMessage;

	public EvoAbstractAppInitializer(String name, boolean halts, boolean showError, boolean showException)
	{
		this.name=name;
		this.halts=halts;
		this.showError=showError;
		this.showException=showException;
		// Built once from the name passed to the constructor.
		this.errorMessage="Erro ao inicializar: "+name;
	}

	@Override
	public boolean haltsApplicationOnError()
	{
		return halts;
	}

	@Override
	public boolean showsErrorMessage()
	{
		return showError;
	}

	@Override
	public boolean showsException()
	{
		return showException;
	}

	@Override
	public String getErrorMessage()
	{
		return errorMessage;
	}

	@Override
	public void setShowsErrorMessage(boolean showError)
	{
		this.showError=showError;
	}

	@Override
	public String toString()
	{
		return name;
	}

	public void setHeadless(boolean headless)
	{
		// Headless true turns off error dialogs, exception display and halting; false turns all
		// three on, overwriting the constructor's values.
		showError=!headless;
		showException=!headless;
		halts=!headless;
	}
}
