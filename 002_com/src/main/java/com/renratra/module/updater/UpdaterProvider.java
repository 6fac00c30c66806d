/*
 * Gives one shared access point to the "version" table, which holds a current version per module
 * name, with every query going through a single exclusive executer. The constructor uses the
 * DBManager registered as "DEFAULT_DBMANAGER" unless setDBUserForUpdate supplied credentials, in
 * which case it opens its own JDBCManager, so those credentials count only if set before the first
 * getInstance. Construction then repairs the table in order: existence, columns, and the
 * APPLICATION row, where each step checks, creates on failure and checks again. Reads fall back to
 * -1 when no version is known.
 */
package com.renratra.module.updater;

import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.DBException;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
import com.renratra.utils.db.JDBCManager;
import com.renratra.utils.db.Retriever;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.EvoQuery;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.SQLQuery;
import com.renratra.utils.sql.Select;
import com.renratra.utils.sql.Select2;
import com.renratra.utils.sql.Update;

public class UpdaterProvider {
	
	/**
	 * Built once; the static credentials are read only at that moment.
	 */
	private static UpdaterProvider INSTANCE = null;		
	
	public static final String APPLICATION_MODULE_NAME = "APPLICATION";
	/**
	 * Sentinel stored in newly inserted rows and returned when no version could be read.
	 */
	public static final Double NO_MODULE_VERSION = new Double(-1d);
	
	private static String dbURL = null;
	private static String dbUser = null;
	private static String dbPass = null;
	
	/**
	 * Limits the table creation attempt to the first failed existence check.
	 */
	private boolean created = false;
	
	private final Executer EXECUTER;	
	/**
	 * Switched off by UpdaterLogic while an update runs.
	 */
	private boolean dbAccess = true;
	
	/**
	 * Last APPLICATION version read from the table, served while dbAccess is off.
	 */
	private Double lastVersion = null;
	
	private UpdaterProvider() throws DBException {
		DBManager dbm = null;
		// No update user means the shared manager of the running application is reused.
		if (UpdaterProvider.dbUser == null){ // caso da aplicacao em execucao			
			
			dbm = (DBManager)Singleton.getInstance("DEFAULT_DBMANAGER");
			if (dbm == null)
				throw new DBException("Ligação à base de dados não inicializada");			
		} else { // caso da aplicacao em atualizacao													
			dbm = new JDBCManager(UpdaterProvider.dbURL, UpdaterProvider.dbUser, UpdaterProvider.dbPass, 1, 1, null);						
		}
		// All later queries, including the table repair below, use this one executer.
		EXECUTER = dbm.getExclusiveExecuter(this);
		// Runs before any caller can obtain the instance.
		checkVersionTable();
	}
	
	public static synchronized UpdaterProvider getInstance() throws DBException {
		if (INSTANCE == null)
			INSTANCE = new UpdaterProvider();
		return INSTANCE;
	}
	
	protected void inhibitDbAccess(boolean inhibit) {
		dbAccess = !inhibit;
	}
	
	public static void setDBUserForUpdate(String url, String user, String pass) {
		dbURL = url;
		dbUser = user;
		dbPass = pass;
	}
	
	protected Executer getExecuter() {
		return EXECUTER;
	}
	
	/**
	 * Errors are logged and yield -1. While inhibited, this returns the cached value, or -1 if
	 * nothing has been read yet.
	 */
	protected double getVersion() {
		Double dbVersion = null;
		if (dbAccess) {
			try {
				dbVersion = selectVersion();
				lastVersion = dbVersion;
			} catch (Exception ex) {
				ex.printStackTrace(System.out);
				ErrorLogger.logException(ex);
			}
		} else {
			dbVersion = lastVersion;
		}
		return dbVersion == null ? NO_MODULE_VERSION : dbVersion;
	}
	
	/**
	 * While inhibited, nothing is queried and the retriever is never called.
	 */
	protected void getVersion(Retriever retriever) {
		if (dbAccess) {
			try {
				selectVersion(UpdaterProvider.APPLICATION_MODULE_NAME, retriever);
			} catch (Exception ex) {
				ex.printStackTrace(System.out);
				ErrorLogger.logException(ex);
			}
		}		
	}
	
	/**
	 * Each step assumes the previous one succeeded, so the first failure skips the rest. It is
	 * only logged, and the constructor still completes.
	 */
	private void checkVersionTable() {
		try {
			fixVersionTableExists();
			fixVersionTableColumns();
			fixVersionTableRows();
		} catch (Exception e) {
			ErrorLogger.logException(e);
			e.printStackTrace(System.out);
		}
	}

	/**
	 * On failure, the table is created and checked again, and if that second check throws, the
	 * exception reaches checkVersionTable.
	 */
	private void fixVersionTableExists() throws Exception {
		try {
			checkVersionTableExists();
		} catch (Exception e) {
			ErrorLogger.logException(e);
			if (!created) {
				created = true;
				createVersionTable();
				checkVersionTableExists();
			}								
		}
	}
	
	private String getCheckTableExistsQuery() {
		return "SELECT COUNT(*) FROM version";
	}
	
	private String getCreateTableQuery() {
		return "CREATE TABLE version( id serial primary key, module_name varchar(128) DEFAULT 'APPLICATION' not null unique, current_version float default 0 not null )";
	}
	
	private SQLQuery getCheckColumnsQuery() {
		return new Select2("version", null, "id", "module_name", "current_version");
	}
	
	/**
	 * Each statement runs on its own in createVersionTableColumns, so one that fails is logged and
	 * the remaining ones still run.
	 */
	private String[] getCreateColumnsQueries() {
		return new String[] {				
			"alter table version drop constraint version_pkey;",
			"alter table version drop column id;",
			"alter table version add column id serial primary key;",				
			"alter table version add column module_name varchar(128) default 'APPLICATION' not null unique;",
			"alter table version add column current_version float default 0 not null;"								
		};
	}
	
	private String getCheckRowsQuery() {
		return "SELECT current_version FROM version WHERE module_name = 'APPLICATION';";
	}
	
	public void checkVersionTableExists() throws Exception {
		// If the table is missing, the query itself throws, and that is what triggers creation in
		// fixVersionTableExists.
		Virtual2DArray array = EXECUTER.executeQuery(new Select(getCheckTableExistsQuery()));
		if (array.rowCount() > 0) {
			Number exists = (Number)array.get(0,0);
			if (exists.intValue() < 0) {
				throw new Exception("version table does not exist");
			}
		} else { //no data if table does not exist!
			throw new Exception("version table does not exist");
		}
	}
	
	public void createVersionTable() throws Exception {
		Update update = new Update(getCreateTableQuery());
		EXECUTER.executeQuery(update);
	}
	
	public void fixVersionTableColumns() throws Exception {
		try {
			checkVersionTableColumns();
		} catch (Exception e) {
			ErrorLogger.logException(e);
			createVersionTableColumns();
			checkVersionTableColumns();
		}
	}

	private void checkVersionTableColumns() throws Exception {		
		EXECUTER.executeQuery(getCheckColumnsQuery());
	}
	
	/**
	 * Failures are swallowed per statement, so the following checkVersionTableColumns decides
	 * whether the repair worked.
	 */
	private void createVersionTableColumns() {
		for (String updateString : getCreateColumnsQueries()) {
			try {
				EXECUTER.executeQuery(new Update(updateString));
				System.out.println("Valid query: " + updateString);
			} catch (Exception e) {
				ErrorLogger.logException(e);
				e.printStackTrace(System.out);
				System.out.println("Invalid query: " + updateString);
			}
		}
	}
	
	public void fixVersionTableRows() throws Exception {
		try {
			checkVersionTableRows();
		} catch (Exception e) {
			ErrorLogger.logException(e);
			createVersionTableRows();
			checkVersionTableRows();
		}	
	}

	/**
	 * Requires an APPLICATION row with a non-null current_version.
	 */
	private void checkVersionTableRows() throws Exception {
		EvoQuery q = new EvoQuery(EXECUTER, new Select(getCheckRowsQuery()));
		if (!q.hasValue() || q.getValue() == null) {
			throw new Exception("No values on version table!");
		}
	}
	
	private void createVersionTableRows() throws Exception {
		createVersionTableRows(APPLICATION_MODULE_NAME);		
	}
	
	/**
	 * New rows start at the -1 sentinel, so every update of the module counts as pending.
	 */
	private void createVersionTableRows(String module) throws Exception {
		Insert insert = new Insert("version", 
					new Assignment[]{
						new Assignment(new Field("module_name"), module),
						new Assignment(new Field("current_version"), NO_MODULE_VERSION)
					}
				);
		EXECUTER.executeQuery(insert);
	}
	
	private Double selectVersion() throws Exception {
		return selectVersion(APPLICATION_MODULE_NAME);
	}
	
	/**
	 * A missing row is inserted at -1 and -1 is returned. For example, the first call for a new
	 * module name inserts that module at -1. An existing row with a null value returns null.
	 */
	public Double selectVersion(String module) throws DBException {
		Double result = null;
		Select select =  new Select(
				new String[]{"version"}, 
				new String[]{"current_version"}, 
				new Field("module_name").isEqual(module)
			);
		Virtual2DArray array = EXECUTER.executeQuery(select);
		
		if (array.rowCount() > 0) {
			Number n = (Number)array.get(0, 0);
			result = n == null ? null : n.doubleValue();
		} else {
			Insert insert = new Insert("version", 
					new Assignment[]{
						new Assignment(new Field("module_name"), module),
						new Assignment(new Field("current_version"), NO_MODULE_VERSION)
					}
				);
			EXECUTER.executeQuery(insert);
			result = NO_MODULE_VERSION;
		}
		return result;
	}
	
	public void selectVersion(String module, Retriever retriever) throws DBException {
		Select select =  new Select(
				new String[]{"version"}, 
				new String[]{"current_version"}, 
				new Field("module_name").isEqual(module)
			);
		// Rows are handed to the retriever instead of being returned, and no missing row is
		// inserted.
		EXECUTER.executeQuery(select, retriever);
	}
	
	public void setVersion(double last) throws Exception {
		setVersion(last, APPLICATION_MODULE_NAME);
	}
	
	/**
	 * Uses the end version as is, unlike UpdaterLogic.setVersion, which substitutes the target
	 * version for checkers.
	 */
	public void setVersion(AbstractUpdate update) throws Exception {
		setVersion(update.getEndVersion(), update.getModule());
	}
	
	/**
	 * Only updates the row, so a module without a row is left unchanged.
	 */
	public void setVersion(double last, String module) throws Exception {
		Update update = new Update("version", 
				new Assignment[]{new Assignment(new Field("current_version"), new Double(last))},
				new Field("module_name").isEqual(module)
			);
		EXECUTER.executeQuery(update);
	}
}
