/*
 * Maps EvoDataObject subclasses onto single tables through a DBManager built from a
 * ConnectionIdentity. Reads build a Select2 from field and value conditions, and each result row
 * becomes a fresh instance with its values set raw and its dirty flags cleared. save and delete
 * write back with Insert, Update and Delete, keyed on the object's primary key. Every query picks
 * its Executer by transaction key: the shared one, or the exclusive one of an open transaction. A
 * transaction needs this order: begin, then reads and writes with its key, then commit or
 * rollback.
 */
package com.renratra.entity.evo;

import com.renratra.entity.PrimaryKey;
import com.renratra.entity.ProviderInterface;
import com.renratra.entity.utils.ConnectionIdentity;
import com.renratra.persistence.PersistenceProvider;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.db.DBException;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
import com.renratra.utils.db.JDBCManager;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.Begin;
import com.renratra.utils.sql.Commit;
import com.renratra.utils.sql.Delete;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.Rollback;
import com.renratra.utils.sql.SQLQuery;
import com.renratra.utils.sql.Select2;
import com.renratra.utils.sql.Update;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes EvoDataObjects: one table per class, one column per DB field. A null
 * transaction runs in autocommit; begin() gives a key whose own connection holds the transaction
 * until commit(). One provider serves as ProviderInterface and as PersistenceProvider.
 */
@SuppressWarnings("deprecation")
public class EvoDataProvider implements ProviderInterface<EvoDataObject<?>, EvoDataException>, PersistenceProvider {

	private final DBManager dbManager;
	/**
	 * Open transactions, each with the key of the connection it runs on. Keys of committed
	 * transactions wait in freeKeys, so that their connections are reused.
	 */
	private final Map<Object, Object> transactions = new HashMap<Object, Object>();
	/**
	 * Used as a queue: begin takes from the front and end appends at the back.
	 */
	private final LinkedList<Object> freeKeys = new LinkedList<Object>();

	public EvoDataProvider(ConnectionIdentity identity) throws EvoDataException {
		try {
			// Any DBException is rethrown as EvoDataException, so callers only see that type.
			dbManager = new JDBCManager(identity.getJDBCUrl(), identity.getUsername(), identity.getPassword(), 50, 1, null);
		} catch (DBException e) {
			throw new EvoDataException(e);
		}
	}

	/**
	 * A transaction that is not open (null, or already committed) runs in autocommit.
	 */
	private Executer executer(Object transactionKey) throws EvoDataException {
		Object key;
		// Only the map lookup runs under the lock. The executer is fetched outside it.
		synchronized (transactions) {
			key = transactionKey == null ? null : transactions.get(transactionKey);
		}
		try {
			return key == null ? dbManager.getSharedExecuter(this) : dbManager.getExclusiveExecuter(key);
		} catch (DBException e) {
			throw new EvoDataException(e);
		}
	}

	public Object begin() throws EvoDataException {
		// The caller gets a fresh key and never sees the connection key. After commit the old
		// caller key is gone from the map, so using it again falls back to autocommit even when
		// its connection key has been reused.
		Object transactionKey = new Object();
		synchronized (transactions) {
			// A freed connection key is reused when one exists, otherwise a new one is made. The
			// number of connection keys therefore grows only up to the highest number of
			// transactions open at once.
			transactions.put(transactionKey, freeKeys.isEmpty() ? new Object() : freeKeys.removeFirst());
		}
		try {
			// The key is already in the map, so BEGIN runs on the transaction's exclusive
			// executer.
			executer(transactionKey).executeQuery(Begin.BEGIN);
		} catch (DBException e) {
			// commit removes the transaction and returns its connection key to freeKeys. If that
			// COMMIT itself fails, its error is thrown instead of the BEGIN error.
			commit(transactionKey);
			throw new EvoDataException(e);
		}
		return transactionKey;
	}

	public void commit(Object transactionKey) throws EvoDataException {
		end(transactionKey, Commit.COMMIT);
	}

	/**
	 * As commit, but the transaction's work is undone.
	 */
	public void rollback(Object transactionKey) throws EvoDataException {
		end(transactionKey, Rollback.ROLLBACK);
	}

	/**
	 * Ends the transaction with the given query and frees its key.
	 */
	private void end(Object transactionKey, SQLQuery query) throws EvoDataException {
		// The executer must be fetched before the key is removed, because afterwards executer()
		// would give the shared one.
		Executer executer = executer(transactionKey);
		Object key;
		synchronized (transactions) {
			key = transactions.remove(transactionKey);
		}
		// An unknown or already ended key does nothing, so a second commit or rollback has no
		// effect.
		if (key == null)
			return;
		try {
			executer.executeQuery(query);
		} catch (DBException e) {
			throw new EvoDataException(e);
		} finally {
			// The connection key returns to freeKeys even when the ending query fails.
			synchronized (transactions) {
				freeKeys.add(key);
			}
		}
	}

	public <T extends EvoDataObject<?>> T load(Class<T> clazz, Object id) throws EvoDataException, InstantiationException, IllegalAccessException {
		return load(clazz, id, (Object) null);
	}

	public <T> T load(Class<T> clazz, Object id, Object transactionKey) throws EvoDataException, InstantiationException, IllegalAccessException {
		// The prototype supplies only the table, key names and field names, and the id becomes the
		// key column's value. T is unbounded here, so clazz must still name an EvoDataObject, or
		// this cast fails.
		EvoDataObject<?> prototype = (EvoDataObject<?>) clazz.newInstance();
		List<EvoDataObject<?>> list = read(prototype, where(new Object[] { id }, prototype.getPrimaryKeyNames()), null, transactionKey);
		return list.isEmpty() ? null : clazz.cast(list.get(0));
	}

	public <T extends EvoDataObject<?>> T load(Class<T> clazz, Object value, String field) throws EvoDataException, InstantiationException, IllegalAccessException {
		return load(clazz, new Object[] { value }, new String[] { field });
	}

	public <T extends EvoDataObject<?>> T load(Class<T> clazz, Object[] values, String[] fields) throws EvoDataException, InstantiationException, IllegalAccessException {
		List<T> list = listLoad(clazz, values, fields, null, null);
		// Only the first matching row is kept. With no order given, the database decides which row
		// comes first.
		return list.isEmpty() ? null : list.get(0);
	}

	public <T extends EvoDataObject<?>> List<T> listLoad(Class<T> clazz, Object[] values, String[] fields, String[] order) throws EvoDataException, InstantiationException, IllegalAccessException {
		return listLoad(clazz, values, fields, order, null);
	}

	public <T extends EvoDataObject<?>> List<T> listLoad(Class<T> clazz, Object[] values, String[] fields, String[] order, Object transactionKey) throws EvoDataException, InstantiationException, IllegalAccessException {
		return listLoad(clazz, where(values, fields), order, transactionKey);
	}

	@SuppressWarnings("unchecked")
	public <T extends EvoDataObject<?>> List<T> listLoad(Class<T> clazz, Expression where, String[] order, Object transactionKey) throws EvoDataException, InstantiationException, IllegalAccessException {
		return (List<T>) read(clazz.newInstance(), where, order, transactionKey);
	}

	/**
	 * PersistenceProvider: every row of the class's table; a failure is thrown unchecked.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <T extends Persistent<?>> List<T> loadAll(Class<T> clazz) {
		try {
			// A null condition reads every row of the table.
			return (List<T>) listLoad((Class) clazz, (Expression) null, null, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Joins one equality per field with AND, in field order. For example, fields {"nome", "id"}
	 * with values {"x", 3} give nome = x AND id = 3. The loop runs over fields, so values needs at
	 * least as many entries. No fields gives null, the same condition loadAll uses.
	 */
	private static Expression where(Object[] values, String[] fields) {
		Expression where = null;
		for (int i = 0; i < fields.length; i++) {
			Expression condition = new Field(fields[i]).isEqual(values[i]);
			where = where == null ? condition : where.and(condition);
		}
		return where;
	}

	private List<EvoDataObject<?>> read(EvoDataObject<?> prototype, Expression where, String[] order, Object transactionKey)
			throws EvoDataException, InstantiationException, IllegalAccessException {
		// Full names go into the select and plain names key the values. Both arrays must list the
		// same columns in the same order, because result column c is stored under columns[c].
		String[] columns = prototype.getDBFieldNames();
		Virtual2DArray rows;
		try {
			rows = executer(transactionKey).executeQuery(
					new Select2(prototype.getTableName(), where, prototype.getDBFieldNamesFull(), order));
		} catch (DBException e) {
			throw new EvoDataException(e);
		}
		List<EvoDataObject<?>> result = new ArrayList<EvoDataObject<?>>();
		for (int r = 0; r < rows.rowCount(); r++) {
			// Each row gets a new instance of the prototype's runtime class, which therefore needs
			// a no-argument constructor that newInstance can reach.
			EvoDataObject<?> object = prototype.getClass().newInstance();
			fill(object, columns, rows, r);
			result.add(object);
		}
		return result;
	}

	private void fill(EvoDataObject<?> object, String[] columns, Virtual2DArray rows, int row) {
		Map<String, Object> values = new HashMap<String, Object>();
		for (int c = 0; c < columns.length; c++)
			values.put(columns[c], rows.get(row, c));
		// The values are set raw, then the provider is attached and the flags are cleared, so a
		// loaded object counts as unchanged until it is edited.
		object.rawSetHashData(values);
		object.setProvider(this);
		object.clearDirtyFlags();
	}

	/**
	 * Matches the object's stored row by its key values, taken one per key column name in order.
	 */
	private static Expression keyWhere(EvoDataObject<?> object) {
		PrimaryKey<?> key = object.getPrimaryKey();
		String[] names = object.getPrimaryKeyNames();
		Object[] values = new Object[names.length];
		for (int i = 0; i < names.length; i++)
			values[i] = key.get(i);
		return where(values, names);
	}

	/**
	 * A new object is inserted with its dirty columns and takes the generated key; an old one
	 * has its dirty columns updated.
	 */
	public void save(EvoDataObject<?> object, Object transactionKey) throws EvoDataException {
		List<Assignment> set = new ArrayList<Assignment>();
		for (String column : object.getDBFieldNames())
			if (object.isFieldDirty(column))
				set.add(new Assignment(column, object.get(column)));
		Assignment[] assignments = set.toArray(new Assignment[set.size()]);
		try {
			// A new object is inserted even with no dirty columns, and its key must come back at
			// row 0, column 0 of the result. An existing object with nothing dirty sends no query.
			if (object.isNew())
				object.setPrimaryKeyFromVirtual2DArray(executer(transactionKey).executeQuery(new Insert(object.getTableName(), assignments)), 0, 0);
			else if (assignments.length > 0)
				executer(transactionKey).executeQuery(new Update(object.getTableName(), assignments, keyWhere(object)));
		} catch (DBException e) {
			throw new EvoDataException(e);
		}
		// Reached only when no error occurred, so a failed save keeps the dirty flags and the
		// object can be saved again.
		object.setProvider(this);
		object.clearDirtyFlags();
	}

	public void delete(EvoDataObject<?> object, Object transactionKey) throws EvoDataException {
		try {
			// Only the row is deleted; the object's own values and flags stay as they were.
			executer(transactionKey).executeQuery(new Delete(object.getTableName(), keyWhere(object)));
		} catch (DBException e) {
			throw new EvoDataException(e);
		}
	}

	public void refresh(EvoDataObject<?> object) throws EvoDataException, InstantiationException, IllegalAccessException {
		refresh(object, false);
	}

	/**
	 * Reads the row again; an object with unsaved changes is reloaded only when forced.
	 */
	public void refresh(EvoDataObject<?> object, boolean force) throws EvoDataException, InstantiationException, IllegalAccessException {
		// A new object has no stored row to read.
		if (object.isNew() || (!force && object.isLockedForRefresh()))
			return;
		String[] columns = object.getDBFieldNames();
		try {
			// Reads through the transaction last used with the object, or autocommit when that
			// transaction is no longer open.
			Virtual2DArray rows = executer(object.lastTransactionKey).executeQuery(
					new Select2(object.getTableName(), keyWhere(object), object.getDBFieldNamesFull(), null));
			// When the row is gone, the object keeps its current values.
			if (rows.rowCount() > 0)
				fill(object, columns, rows, 0);
		} catch (DBException e) {
			throw new EvoDataException(e);
		}
	}

	public void close() throws EvoDataException {
		try {
			dbManager.close();
		} catch (DBException e) {
			throw new EvoDataException(e);
		}
	}
}
