/*
 * Coordinates update runs as a single shared instance. executeUpdates filters the given updates
 * through UpdaterLogic.getNewUpdatesFrom and sorts them with AbstractUpdate.compareTo. It then
 * hands each one whose start version is not below the module's stored version to UpdaterLogic, one
 * at a time, between listener start and done notices. The deprecated executeUpdate keeps updates
 * in UPDATE_LIST and runs them through a modal UpdateWindow on the event thread. That window calls
 * back getCurrentVersion, getUpdates and the notify methods.
 */
package com.renratra.module.updater;

import com.renratra.utils.error.ErrorLogger;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * this class controls the general upgrade process of the
 * application it is singleton, since only one upgrader instance
 * may exist by jvm execution
 * 
 * the secondary upgrades have a secondary qualifier to segregate several
 * sets of upgrades using the same table
 * 
 */
public class Updater
{
	private static Updater INSTANCE=null;
	
	private final List<AbstractUpdate> UPDATE_LIST = new LinkedList<AbstractUpdate>();
	private final List<UpdateListener> updateListeners = new LinkedList<UpdateListener>();
	private Exception updateError = null;

    /**
     * A negative value means not read yet. The first value from UpdaterProvider, for example 3.2,
     * is kept and returned by every later call.
     */
    private double version = -1;
	
	private Updater()
	{
    }
	
	public static Updater getInstance()
	{
		if (INSTANCE==null)
		{
			INSTANCE=new Updater();
		}
		
		return INSTANCE;
	}
	
	public static void setDBUserForUpdate(final String url, final String user, final String pass)
	{
		UpdaterProvider.setDBUserForUpdate(url, user, pass);
	}

	public void executeUpdates(final List<AbstractUpdate> updates) throws Exception
	{
		executeUpdates(updates.toArray(new AbstractUpdate[updates.size()]));
	}
	public void executeUpdates(final AbstractUpdate... updates) throws Exception
	{
		// Defaults to showing progress and the completion summary.
		executeUpdates(true, updates);
	}
	/**
	 * Same filtering, order and checks as executeUpdates, but each update goes to executeWebUpdate
	 * and no completion summary is shown.
	 */
	public void executeWebUpdates(final AbstractUpdate... updates) throws Exception
	{
		List<AbstractUpdate> newUpdates = UpdaterLogic.getInstance().getNewUpdatesFrom(updates);
		Collections.sort(newUpdates);
		
        final List<AbstractUpdate> updatesDone=new LinkedList<AbstractUpdate>();
		
		// Position shown for each update, out of updates.length given, counted before filtering.
		// Version checkers do not use up a number.
		int number = 1;
		if (!newUpdates.isEmpty())
			notifyUpdateStarted();
		
		for (final AbstractUpdate update : newUpdates)
		{
			// Re-read for each update, because the one before may just have raised the stored
			// version.
			if (update.getStartVersion() >= UpdaterLogic.getInstance().getModuleVersion(update))
			{
				UpdaterLogic.getInstance().executeWebUpdate(number, updates.length, update);
				updatesDone.add(update);
				if (!(update instanceof UpdateModuleVersionChecker))
					number++;
			}
		}
		
		notifyUpdateDone();
	}
	public void executeUpdates(final boolean showWindow, final AbstractUpdate... updates) throws Exception
	{
		List<AbstractUpdate> newUpdates = UpdaterLogic.getInstance().getNewUpdatesFrom(updates);
		Collections.sort(newUpdates);
		
        final List<AbstractUpdate> updatesDone=new LinkedList<AbstractUpdate>();
		
		int number = 1;
		// Started is sent only when something is new, but done is sent at the end in every case.
		if (!newUpdates.isEmpty())
			notifyUpdateStarted();
		
		for (final AbstractUpdate update : newUpdates)
		{
			if (update.getStartVersion()>= UpdaterLogic.getInstance().getModuleVersion(update))
			{
				UpdaterLogic.getInstance().executeUpdate(showWindow, number, updates.length, update);
				updatesDone.add(update);
				if (!(update instanceof UpdateModuleVersionChecker))
					number++;
			}
		}
		
		// The summary appears only when something ran and the window was requested.
		if (!updatesDone.isEmpty() && showWindow)
			UpdaterLogic.getInstance().updatesCompleted(updatesDone.size(), updatesDone);
		
		notifyUpdateDone();
	}
	
	@Deprecated
	public void executeUpdate(final boolean showWindow, final boolean haltOnError, final Class<? extends AbstractUpdate>... updateClass) throws Exception
	{
		// Builds each update through its no-argument constructor before delegating to the
		// instance-based overload.
		AbstractUpdate[] updates = new AbstractUpdate[updateClass.length];
		for (int i = 0 ; i < updates.length; i++)
			updates[i] = updateClass[i].newInstance();
		
		executeUpdate(showWindow, haltOnError, updates);
	}
	@Deprecated
	public void executeUpdate(final boolean showWindow, final boolean haltOnError, final AbstractUpdate... updates) throws Exception
	{
		Runnable toRun = new Runnable()
		{
			@Override
			public void run()
			{
				// Appended, not replaced, so updates from earlier calls stay in the list that
				// getUpdates passes on.
				UPDATE_LIST.addAll(Arrays.asList(updates));
				updateError = null;
				try
				{
					new UpdateWindow(Updater.this).update(showWindow, haltOnError);
				}
				catch (Exception e)
				{
					ErrorLogger.logException(e);
					
					// Only with haltOnError is the failure kept, so the calling thread can rethrow
					// it after the window finishes.
					if (haltOnError)
						updateError = e;
				}
			}
		};
		
		// Already on the event thread the run happens directly. Otherwise invokeAndWait blocks the
		// caller until the modal window closes.
		if (SwingUtilities.isEventDispatchThread())
			toRun.run();
		else
			SwingUtilities.invokeAndWait(toRun);
		
		if (updateError != null)
			throw updateError;
	}
	
	protected double getCurrentVersion() throws Exception
	{
		if (version < 0)
			version = UpdaterProvider.getInstance().getVersion();
		
		return version;
	}
	
	/**
	 * Called by UpdateWindow to get the pending subset of UPDATE_LIST.
	 */
	protected List<AbstractUpdate> getUpdates() throws Exception
	{
		return UpdaterLogic.getInstance().getNewUpdatesFrom(UPDATE_LIST.toArray(new AbstractUpdate[UPDATE_LIST.size()]));
	}
	
	public void addUpdateListener(final UpdateListener listener)
	{
		// Duplicates are allowed, so a listener added twice is notified twice, and remove drops
		// one occurrence.
		updateListeners.add(listener);
	}
	public void removeUpdateListener(final UpdateListener listener)
	{
		updateListeners.remove(listener);
	}
	
	protected void notifyUpdateStarted()
	{
		for (UpdateListener listener : updateListeners)
			listener.updateStarted();
	}
	protected void notifyUpdateDone()
	{
		for (UpdateListener listener : updateListeners)
			listener.updateDone();
	}
}
