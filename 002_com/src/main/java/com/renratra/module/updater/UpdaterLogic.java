/*
 * Runs database updates one at a time and picks out the ones still pending. Each run brackets the
 * update's work with Begin and Commit on the update's executer, calls the update's own commit, and
 * then records the module's new version through UpdaterProvider. While an update runs, the
 * provider is told to stop reading versions from the database and to answer from its last read
 * value. Pending updates are found by comparing each update's start version with the stored
 * version of its module, and the configured database URL tells which database product is in use.
 */
package com.renratra.module.updater;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.utils.db.DBException;
import com.renratra.utils.db.Executer;
import com.renratra.utils.db.Retriever;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Begin;
import com.renratra.utils.sql.Commit;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UpdaterLogic {
	private static UpdaterLogic instance = null;
	
	private UpdaterLogic(){}
	
	public static synchronized UpdaterLogic getInstance() {
		if (instance == null)
			instance = new UpdaterLogic();
		return instance;
	}
	
	/**
	 * Same run as the four-argument overload, with the progress dialog shown.
	 */
	protected void executeUpdate(int number, int total, AbstractUpdate update) throws Exception {
		executeUpdate(true, number, total, update);
	}
	
	/**
	 * Same sequence as executeUpdate, but with no UpdaterDialog calls on progress or error.
	 */
	protected void executeWebUpdate(int number, int total, AbstractUpdate update) throws Exception {
		Executer executer = update.getExecuter();
		
		try {
			// While inhibited, UpdaterProvider.getVersion returns the cached lastVersion instead
			// of querying the table that is being changed.
			UpdaterProvider.getInstance().inhibitDbAccess(true);
			// With a null executer there is no Begin/Commit pair, and only update.commit()
			// finalises the work.
			if (executer != null)
				executer.executeQuery(new Begin());
			update.doUpdate();
			if (executer != null)
				executer.executeQuery(Commit.COMMIT);
			update.commit();
			UpdaterProvider.getInstance().inhibitDbAccess(false);
			// The version is written only after both commits succeed, so a failure before this
			// point leaves the stored version unchanged.
			setVersion(update);
		} catch (Exception e) {
			// The update is rolled back and the error logged before the same exception is rethrown
			// to the caller.
			update.rollback();
			ErrorLogger.logException(e);
			throw e;
		}
	}
	
	protected void executeUpdate(boolean showWindow, int number, int total, AbstractUpdate update) throws Exception {
		Executer executer = update.getExecuter();
		
		try {
			if (showWindow)
				UpdaterDialog.getInstance().setCurrentUpdate(number, total, update);
			UpdaterProvider.getInstance().inhibitDbAccess(true);
			if (executer != null)
				executer.executeQuery(new Begin());
			update.doUpdate();
			if (executer != null)
				executer.executeQuery(Commit.COMMIT);
			update.commit();
			UpdaterProvider.getInstance().inhibitDbAccess(false);
			setVersion(update);
		} catch (Exception e) {
			update.rollback();
			if (showWindow)
				UpdaterDialog.getInstance().setError(number, total, update, e);
			ErrorLogger.logException(e);
			throw e;
		}
	}
	
	/**
	 * Picks updates whose start version is at least the stored version of their module: with
	 * stored 2.0, an update starting at 2.0 is kept and one starting at 1.5 is skipped. A null
	 * array gives an empty list. Any exception, from validation or from the database, is logged
	 * and ends the scan, returning what was collected so far.
	 */
	public List<AbstractUpdate> getNewUpdatesFrom(AbstractUpdate[] updates) {
		List<AbstractUpdate> result = new LinkedList<AbstractUpdate>();
		if (updates != null) {
			try {
				// Caches versions per module so that each module's version is read at most once
				// per call. A module with no row gets one inserted at -1 by selectVersion.
				Map<String,Double> MODULE_VERSIONS = new HashMap<String,Double>();
				for (AbstractUpdate update : updates) {
					this.validateUpdate(update);
					Double module_version = MODULE_VERSIONS.get(update.getModule());
					if (module_version == null) {
						module_version = this.getModuleVersion(update);
						MODULE_VERSIONS.put(update.getModule(), module_version);
					}
					if (update.getStartVersion() >= module_version) 
						result.add(update);
				}
			} catch (Exception e) {
				ErrorLogger.logException(e);
			}
		}
		return result;
	}
	
	/**
	 * Rejects null and start >= end, except that an UpdateModuleVersionChecker may have start ==
	 * end. A checker with start 3 and end 3 passes, while a checker with start 3 and end 2 still
	 * fails.
	 */
	private void validateUpdate(AbstractUpdate update) throws Exception {
		if (update == null)
			throw new Exception("Invalid update: null");
		if (update.getStartVersion() >= update.getEndVersion() &&
				(!(update instanceof UpdateModuleVersionChecker) ||	update.getStartVersion() != update.getEndVersion()))
			throw new Exception("Invalid update: start version >= end version for update " + 
					update.getClass().getName() + ": " + update.toString() + " [" +  update.getDescription(", ")  + "]");
	}
	
	/**
	 * Reads the stored APPLICATION version to report as the final version.
	 */
	public void updatesCompleted(int howMany, List<AbstractUpdate> updates) throws DBException {
		double finalVersion = getModuleVersion(UpdaterProvider.APPLICATION_MODULE_NAME);
		UpdaterDialog.getInstance().setCompleted(howMany, finalVersion, updates);
	}
	
	public void updatesCompleted(int howMany, double finalVersion, List<AbstractUpdate> updates) {
		UpdaterDialog.getInstance().setCompleted(howMany, finalVersion, updates);
	}
	
	public double getModuleVersion(AbstractUpdate update) throws DBException {
		return getModuleVersion(update.getModule());
	}
	
	public double getModuleVersion(String module) throws DBException {
		return UpdaterProvider.getInstance().selectVersion(module);
	}
	
	public void setVersion(AbstractUpdate update) throws Exception {
		double targetVersion = update.getEndVersion();
		// For checkers, the value set at runtime by getTargetVersion replaces the fixed end
		// version.
		if (update instanceof UpdateModuleVersionChecker) {
			targetVersion = ((UpdateModuleVersionChecker)update).getTargetVersion();				
		} 		
		UpdaterProvider.getInstance().setVersion(targetVersion, update.getModule());
	}
	
	public double getVersion() throws DBException {
		return UpdaterProvider.getInstance().getVersion();
	}
	
	public void getVersion(Retriever retriever) throws DBException {
		UpdaterProvider.getInstance().getVersion(retriever);
	}
	
	public boolean isPostgreSQL() {
		boolean result = false;
		String dbUrl = DefaultDatabaseInitializer.getDatabaseUrlFromProperties();
		// A plain substring test on the configured URL, and a null URL gives false.
		result = dbUrl != null && dbUrl.indexOf("postgresql") > -1;
		return result;
	}
	
	public boolean isSQLServer() {
		boolean result = false;
		String dbUrl = DefaultDatabaseInitializer.getDatabaseUrlFromProperties();
		result = dbUrl != null && dbUrl.indexOf("sqlserver") > -1;
		return result;
	}
}
