/*
 * Base class for persistent entities that tracks which fields have changed, pairs each foreign-key
 * id property with the object it refers to, and saves through a provider inside a transaction.
 * Subclasses supply raw field access, field indexes and a class identifier. The static registries,
 * keyed by that identifier, hold the id/object and xml/object name pairs and are shared by every
 * instance. When a value changes, preProcess marks it dirty and clears its paired property, and
 * prepare later rebuilds a null property from its pair. save() opens a transaction, saves dirty
 * referenced objects before this one, then commits and notifies listeners.
 */
package com.renratra.entity.evo;

import com.renratra.entity.PrimaryKey;
import com.renratra.entity.ProviderInterface;
import com.renratra.entity.ProviderRegistry;
import com.renratra.entity.uniquity.UniqueObjectInterface;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.tables.ColumnizedObject;
import com.renratra.xml.Xmlable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public abstract class EvoDataObject<IDClass extends PrimaryKey<?>> implements Persistent<IDClass>, UniqueObjectInterface, Comparable<EvoDataObject<IDClass>>, ColumnizedObject, IDObject, Xmlable {

	/**
	 * Per class identifier, maps each id property name to its object property name;
	 * OBJECTS_TO_FOREIGN_KEYS holds the same pairs reversed, and both are filled together by
	 * register.
	 */
	private static final Map<String, Map<String, String>> FOREIGN_KEYS_TO_OBJECTS = new HashMap<String, Map<String, String>>();
	private static final Map<String, Map<String, String>> OBJECTS_TO_FOREIGN_KEYS = new HashMap<String, Map<String, String>>();
	/**
	 * Same two-way layout as the foreign-key maps, but pairing an xml text property with an object
	 * property; filled by registerXml.
	 */
	private static final Map<String, Map<String, String>> XML_FIELDS_TO_OBJECTS = new HashMap<String, Map<String, String>>();
	private static final Map<String, Map<String, String>> OBJECTS_TO_XML_FIELDS = new HashMap<String, Map<String, String>>();
	private static final Set<String> XML_FIELDS = new HashSet<String>();

	private EvoDataProvider provider = null;
	/**
	 * Indexed by the values getFieldIndex returns, one flag per field.
	 */
	protected boolean[] dirtyProperties;
	/**
	 * Starts true, so a freshly built object counts as needing a save until clearDirtyFlags runs.
	 */
	protected boolean dirty = true;
	/**
	 * Set after an insert so that the next prepare or preProcess refreshes the object from the
	 * provider first, picking up columns filled in by the database.
	 */
	protected boolean generatedColumnsNotLoaded = false;
	/**
	 * Holds an exception created when the object first turns dirty after a clear; its stack trace
	 * shows where that change came from.
	 */
	private Exception lastDirtyStack = null;
	protected Long lastAccess = null;
	/**
	 * Transaction used by the latest save or delete, reused by prepare and fromReference for lazy
	 * loads.
	 */
	protected Object lastTransactionKey = null;
	protected boolean saving = false;
	protected Comparator<EvoDataObject<? extends PrimaryKey<?>>> comparator;
	private final List<ObjectSavedInterface> listeners = new LinkedList<ObjectSavedInterface>();

	/**
	 * Records the pair in both directions; propertyName is the id side and referencedPropertyName
	 * the object side, as preProcess and prepare read them.
	 */
	protected static void register(String classIdentifier, String propertyName, String referencedPropertyName) {
		if (!FOREIGN_KEYS_TO_OBJECTS.containsKey(classIdentifier)) {
			FOREIGN_KEYS_TO_OBJECTS.put(classIdentifier, new HashMap<String, String>());
			OBJECTS_TO_FOREIGN_KEYS.put(classIdentifier, new HashMap<String, String>());
		}
		FOREIGN_KEYS_TO_OBJECTS.get(classIdentifier).put(propertyName, referencedPropertyName);
		OBJECTS_TO_FOREIGN_KEYS.get(classIdentifier).put(referencedPropertyName, propertyName);
	}

	protected static void registerXml(String classIdentifier, String propertyName, String referencedPropertyName) {
		if (!XML_FIELDS_TO_OBJECTS.containsKey(classIdentifier)) {
			XML_FIELDS_TO_OBJECTS.put(classIdentifier, new HashMap<String, String>());
			OBJECTS_TO_XML_FIELDS.put(classIdentifier, new HashMap<String, String>());
		}
		XML_FIELDS_TO_OBJECTS.get(classIdentifier).put(propertyName, referencedPropertyName);
		OBJECTS_TO_XML_FIELDS.get(classIdentifier).put(referencedPropertyName, propertyName);
	}

	protected abstract String getClassIdentifier();
	protected abstract void rawSet(String name, Object value);
	protected abstract Object rawGet(String name);

	/**
	 * A null primary key means the row has not been inserted; save(Object) reads this before
	 * calling the provider to know whether the write was an insert.
	 */
	public boolean isNew() {
		return getPrimaryKey() == null;
	}

	public boolean isLockedForRefresh() {
		return this.isDirty();
	}

	@Deprecated
	public void setLockedForRefresh(boolean lock) {}

	public Exception getLastDirtyStack() {
		return lastDirtyStack;
	}

	public Long getLastAccess() {
		return lastAccess;
	}

	public void setLastAccess(Long lastAccess) {
		this.lastAccess = lastAccess;
	}

	/**
	 * Only the outermost call opens a transaction, and only that call commits it and notifies
	 * listeners. A nested call (for example from a referenced object's save) sees saving already
	 * set and reuses lastTransactionKey. When the inner save throws, the transaction is rolled
	 * back and no listener is notified.
	 */
	public synchronized void save() throws EvoDataException {
		boolean clearSaveOnExit = false;
		boolean saved = false;
		Object transactionIdentifier = null;
		try {
			if (!saving) {
				saving = true;
				clearSaveOnExit = true;
				lastTransactionKey = null;
				transactionIdentifier = getProvider().begin();
			} else {
				transactionIdentifier = lastTransactionKey;
			}
			save(transactionIdentifier);
			saved = true;
		} finally {
			if (clearSaveOnExit) {
				saving = false;
				if (saved) {
					getProvider().commit(transactionIdentifier);
					fireObjectSaved();
				} else {
					getProvider().rollback(transactionIdentifier);
				}
			}
		}
	}

	/**
	 * Referenced objects are saved first, so a newly inserted one already has its primary key when
	 * prepare copies that key into this object's id property.
	 */
	public synchronized void save(Object transactionIdentifier) throws EvoDataException {
		boolean clearSaveOnExit = false;
		if (!saving) {
			saving = true;
			clearSaveOnExit = true;
		}
		// Recorded even on nested calls, so lazy loads during the save run in the same
		// transaction.
		lastTransactionKey = transactionIdentifier;
		try {
			String classID = getClassIdentifier();
			if (OBJECTS_TO_FOREIGN_KEYS.containsKey(classID)) {
				for (String fkProperty : OBJECTS_TO_FOREIGN_KEYS.get(classID).keySet()) {
					EvoDataObject<?> object = (EvoDataObject<?>)rawGet(fkProperty);
					// areChildrenDirty lets a clean referenced object still be saved when
					// something it refers to is dirty, so the save cascades down the whole chain.
					if (object != null && (object.isDirty() || object.areChildrenDirty())) {
						object.save(transactionIdentifier);
					}
				}
			}
			if (isDirty()) {
				// Captured before the provider save, since isNew reflects the primary key, which
				// the insert may set.
				boolean insert = isNew();
				getProvider().save(this, transactionIdentifier);
				generatedColumnsNotLoaded = insert;
			}
		} finally {
			if (clearSaveOnExit) {
				saving = false;
			}
		}

	}

	/**
	 * Depth-first search over the registered object properties that stops at the first dirty
	 * object found; null references are skipped.
	 */
	private boolean areChildrenDirty() {
		boolean dirty = false;
		String classID = getClassIdentifier();
		if (OBJECTS_TO_FOREIGN_KEYS.containsKey(classID)) {
			for (String fkProperty : OBJECTS_TO_FOREIGN_KEYS.get(classID).keySet()) {
				EvoDataObject<?> object = (EvoDataObject<?>)rawGet(fkProperty);
				if (object != null && (object.isDirty() || object.areChildrenDirty())) {
					dirty = true;
					break;
				}
			}
		}
		return dirty;
	}

	public boolean getGeneratedColumnsNotLoaded() {
		return generatedColumnsNotLoaded;
	}

	protected void clearDirtyFlags() {
		dirty = false;
		for (int n = 0; n < dirtyProperties.length; n++) {
			dirtyProperties[n] = false;
		}
		lastDirtyStack = null;
	}

	/**
	 * Uses the transaction of the latest save or delete, which is null if none has happened yet.
	 */
	public void delete() throws EvoDataException {
		delete(lastTransactionKey);
	}

	public void delete(Object transactionKey) throws EvoDataException {
		lastTransactionKey = transactionKey;
		getProvider().delete(this, transactionKey);
	}

	/**
	 * The cast throws ClassCastException if the provider is not an EvoDataProvider.
	 */
	public void setProvider(ProviderInterface<? extends Persistent<?>, ? extends Exception> prov) {
		setProvider((EvoDataProvider)prov);
	}

	protected void setProvider(EvoDataProvider prov) {
		provider = prov;
	}

	/**
	 * Looks up the provider by runtime class on first use; any lookup failure is logged and
	 * rethrown unchecked, so callers need not declare it.
	 */
	public EvoDataProvider getProvider() {
		if (provider == null) {
			try {
				provider = (EvoDataProvider)ProviderRegistry.getProvider(null, getClass());
			} catch (Exception ex) {
				ErrorLogger.logException(ex);
				throw new RuntimeException(ex);
			}
		}
		return provider;
	}

	/**
	 * A change is detected with equals, so setting null over null is no change. Example: an id
	 * property changing from 5 to 7 sets dirty, records the dirty stack if the object was clean,
	 * flags that field, and then sets its paired object property to null and flags it, so a later
	 * prepare loads the object for id 7.
	 */
	protected void preProcess(String name, Object value) throws EvoDataException {
		checkGeneratedColumns();
		Object oldValue = rawGet(name);
		boolean changed = (oldValue == null ? value != null : !oldValue.equals(value));
		if (changed && !dirty) {
			lastDirtyStack = new Exception("Dirty is TRUE at "  + System.currentTimeMillis());
		}
		dirty |= changed;
		Integer index = getFieldIndex(name);
		if (index != null) {
			dirtyProperties[index] |= changed;
		}

		String classIdentifier = getClassIdentifier();
		if (FOREIGN_KEYS_TO_OBJECTS.containsKey(classIdentifier)) {
			// A null value clears the paired property even when nothing changed, so assigning null
			// to either side always drops the other.
			if (changed || value == null) {
				if (FOREIGN_KEYS_TO_OBJECTS.get(classIdentifier).containsKey(name)) {
					rawSet(FOREIGN_KEYS_TO_OBJECTS.get(classIdentifier).get(name), null);
					index = getFieldIndex(FOREIGN_KEYS_TO_OBJECTS.get(classIdentifier).get(name));
					if (index != null) {
						dirtyProperties[index] = true;
					}
				} else if (OBJECTS_TO_FOREIGN_KEYS.get(classIdentifier).containsKey(name)) {
					rawSet(OBJECTS_TO_FOREIGN_KEYS.get(classIdentifier).get(name), null);
					index = getFieldIndex(OBJECTS_TO_FOREIGN_KEYS.get(classIdentifier).get(name));
					if (index != null) {
						dirtyProperties[index] = true;
					}
				}
			}
		}
	}

	/**
	 * The flag is reset only after refresh returns, so a failing refresh is retried on the next
	 * access; refresh does nothing while no provider has been set.
	 */
	private void checkGeneratedColumns() throws EvoDataException {
		if (generatedColumnsNotLoaded) {
			refresh();
			generatedColumnsNotLoaded = false;
		}
	}

	/**
	 * Fills a null property from its registered pair: an id property gets the first primary key
	 * component of the referenced object, and an object property is loaded by id through the
	 * provider in lastTransactionKey. The pair's dirty flag is ORed into the filled property, and
	 * both names must have a field index because the Integer results are unboxed.
	 */
	protected void prepare(String name) throws EvoDataException {
		checkGeneratedColumns();
		String classIdentifier = getClassIdentifier();
		if (FOREIGN_KEYS_TO_OBJECTS.containsKey(classIdentifier)) {
			if (rawGet(name) == null) {
				if (FOREIGN_KEYS_TO_OBJECTS.get(classIdentifier).containsKey(name)) {
					if (rawGet(FOREIGN_KEYS_TO_OBJECTS.get(classIdentifier).get(name)) != null) {
						PrimaryKey<?> pk = ((EvoDataObject<?>)get(FOREIGN_KEYS_TO_OBJECTS.get(classIdentifier).get(name))).getPrimaryKey();
						rawSet(name, pk != null ? pk.get(0) : null);
						Integer index1 = getFieldIndex(name);
						Integer index2 = getFieldIndex(FOREIGN_KEYS_TO_OBJECTS.get(classIdentifier).get(name));
						dirtyProperties[index1] |= dirtyProperties[index2];
					}
				} else if (OBJECTS_TO_FOREIGN_KEYS.get(classIdentifier).containsKey(name)) {
					if (rawGet(OBJECTS_TO_FOREIGN_KEYS.get(classIdentifier).get(name)) != null) {
						Class<?> referencedClass = getFieldClass(name);
						try {
							rawSet(name, getProvider().load(
									referencedClass,
									rawGet(OBJECTS_TO_FOREIGN_KEYS.get(classIdentifier).get(name)),
									lastTransactionKey
									)
							);

							Integer index1 = getFieldIndex(name);
							Integer index2 = getFieldIndex(OBJECTS_TO_FOREIGN_KEYS.get(classIdentifier).get(name));
							dirtyProperties[index1] |= dirtyProperties[index2];

						} catch (InstantiationException iex) {
							throw new EvoDataException(iex);
						} catch (IllegalAccessException iaex) {
							throw new EvoDataException(iaex);
						}
					}
				}
			}
		}

		// For an xml pair, a null text property whose object is set becomes an empty string; for a
		// null object property only the dirty flag of its text pair is copied.
		if (XML_FIELDS_TO_OBJECTS.containsKey(classIdentifier)) {
			if (rawGet(name) == null) {
				if (XML_FIELDS_TO_OBJECTS.get(classIdentifier).containsKey(name)) {
					if (rawGet(XML_FIELDS_TO_OBJECTS.get(classIdentifier).get(name)) != null) {
						rawSet(name, "");
						Integer index1 = getFieldIndex(name);
						Integer index2 = getFieldIndex(XML_FIELDS_TO_OBJECTS.get(classIdentifier).get(name));
						dirtyProperties[index1] |= dirtyProperties[index2];
					}
				} else if (OBJECTS_TO_XML_FIELDS.get(classIdentifier).containsKey(name)) {
					if (rawGet(OBJECTS_TO_XML_FIELDS.get(classIdentifier).get(name)) != null) {
						rawSet(name, null);
						Integer index1 = getFieldIndex(name);
						Integer index2 = getFieldIndex(OBJECTS_TO_XML_FIELDS.get(classIdentifier).get(name));
						dirtyProperties[index1] |= dirtyProperties[index2];
					}
				}
			}
		}

	}

	/**
	 * A provider exception still propagates as EvoDataException; the finally block only turns a
	 * null result into an empty list.
	 */
	protected <RETURN_TYPE extends EvoDataObject<?>> List<RETURN_TYPE> fromReference(Class<RETURN_TYPE> clazz, Expression where, String... order) throws EvoDataException {
		List<RETURN_TYPE> result = null;
		try {
			result = getProvider().listLoad(
					clazz, where, order, lastTransactionKey);
		} catch (InstantiationException e) {
			throw new EvoDataException(e);
		} catch (IllegalAccessException e) {
			throw new EvoDataException(e);
		} finally {
			result = result == null ? new ArrayList<RETURN_TYPE>() : result;
		}

		return result;
	}

	/**
	 * Loads the objects of clazz whose referingProperty equals id, within the latest transaction.
	 */
	protected <RETURN_TYPE extends EvoDataObject<?>> List<RETURN_TYPE> fromReference(Class<RETURN_TYPE> clazz, Object id, String referingProperty, String... order) throws EvoDataException {
		List<RETURN_TYPE> result = null;
		try {
			result = getProvider().listLoad(
					clazz, new Object[]{id}, new String[]{referingProperty}, order, lastTransactionKey);
		} catch (InstantiationException e) {
			throw new EvoDataException(e);
		} catch (IllegalAccessException e) {
			throw new EvoDataException(e);
		} finally {
			result = result == null ? new ArrayList<RETURN_TYPE>() : result;
		}

		return result;
	}

	public abstract IDClass getPrimaryKey();
	public abstract Object get(String name);
	public abstract String[] getFieldNames();
	public abstract String[] getFieldNamesFull();
	public abstract String[] getDBFieldNames();
	/**
	 * Prefixes each database field name with the table name, for example table "orders" and field
	 * "id" give "orders.id".
	 */
	public String[] getDBFieldNamesFull() {
		String[] fieldNames = getDBFieldNames();
		String[] result = new String[fieldNames.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = getTableName() + "." + fieldNames[i];
		}
		return result;
	}
	public abstract String[] getDefaultLoadSet();
	public abstract void initLazyLoadFields();
	public abstract Integer getFieldIndex(String name);
	public abstract Class<?> getFieldClass(String name);
	public abstract String getTableName();
	@Deprecated
	public Map<String, Object> getHashData() {
		return getPropertiesValues(getFieldNames());
	}
	/**
	 * Reads through get rather than rawGet; a name listed twice yields a single map entry.
	 */
	public Map<String, Object> getPropertiesValues(String[] props) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (String property : props) {
			map.put(property, get(property));
		}
		return map;
	}
	public abstract void set(String name, Object value);
	public void setHashData(Map<String, Object> map) {
		for (String property : map.keySet()) {
			set(property, map.get(property));
		}
	}
	/**
	 * Writes through rawSet, bypassing preProcess, so no dirty flags are set and no paired
	 * property is cleared.
	 */
	public void rawSetHashData(Map<String, Object> map) {
		for (String property : map.keySet()) {
			rawSet(property, map.get(property));
		}
	}

	protected abstract void setPrimaryKeyFromVirtual2DArray(Virtual2DArray array, int row, int column);


	public boolean isDirty() {
		return dirty;
	}

	/**
	 * A negative index always counts as dirty without touching the array; an unknown field (null
	 * index) counts as clean.
	 */
	public boolean isFieldDirty(String fieldName) {
		Integer index = getFieldIndex(fieldName);
		boolean fieldDirty = index != null && index < 0;
		if (!fieldDirty && index != null) {
			fieldDirty = dirtyProperties[index];
		}
		return fieldDirty;
	}

	/**
	 * Objects are equal when they share a runtime class and have equal non-null keys; two unsaved
	 * objects are equal only when they are the same instance. The cast is reached only after the
	 * class check passes.
	 */
	@Override
	public final boolean equals(Object obj) {
		return this.getClass().equals(obj == null ? null : obj.getClass()) && (
				getPrimaryKey() != null && getPrimaryKey().equals(((EvoDataObject<?>)obj).getPrimaryKey()) ||
				getPrimaryKey() == null && ((EvoDataObject<?>)obj).getPrimaryKey() == null && super.equals(obj));
	}



	/**
	 * The hash switches from identity to the key hash once a primary key is assigned, so an object
	 * stored in a hash-based collection before its insert is hashed differently afterwards.
	 */
	@Override
	public final int hashCode() {
		return getPrimaryKey() == null ? super.hashCode() : getPrimaryKey().hashCode();
	}

	/**
	 * Without a comparator the order is that of toString.
	 */
	public int compareTo(EvoDataObject<IDClass> object) {
		if (comparator == null) {
			return toString().compareTo(object == null ? null : object.toString());
		} else {
			return comparator.compare(this, object);
		}
	}

	public void copyTo(Persistent object) {
		object.setHashData(getPropertiesValues(getFieldNames()));
	}

	/**
	 * Uses the provider field directly, so an object whose provider was never set or looked up is
	 * left unchanged.
	 */
	public void refresh() throws EvoDataException {
		if (provider != null) {
			try {
				provider.refresh(this);
			} catch (InstantiationException ie) {
				throw new EvoDataException(ie);
			} catch (IllegalAccessException iae) {
				throw new EvoDataException(iae);
			}
		}
	}

	public Comparator<? extends EvoDataObject<? extends PrimaryKey<?>>> getComparator() {
		return comparator;
	}

	public void setComparator(Comparator<EvoDataObject<? extends PrimaryKey<?>>> comparator) {
		this.comparator = comparator;
	}

	/**
	 * Null listeners are ignored, and fireObjectSaved skips any null entry.
	 */
	public void registerListener(ObjectSavedInterface listener) {
		if (listener != null) {
			synchronized(listeners) {
				listeners.add(listener);
			}
		}
	}

	public void removeListener(ObjectSavedInterface listener) {
		synchronized(listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * Iterates a copy, so a listener may register or remove listeners during its callback; an
	 * exception from one listener is logged and the others still run.
	 */
	private void fireObjectSaved() {
		synchronized(listeners) {
			for (ObjectSavedInterface listener : new LinkedList<ObjectSavedInterface>(listeners)) {
				if (listener != null) {
					try {
						listener.objectSaved(this);
					} catch (Exception e) {
						ErrorLogger.logException(e);
					}
				}
			}
		}
	}

	/**
	 * Builds an element named after the table, with one child per non-null primary key value
	 * marked primaryKey="true" and one per non-null field. Referenced objects are serialized
	 * recursively inside a child marked foreignKey="true".
	 */
	public Element toXML() {
		Element root = new Element(getTableName());
		for (String pk : getPrimaryKeyNames()) {
			Object value = get(pk);
			if (value != null) {
				Element xmlProp = new Element(pk);
				xmlProp.setAttribute("primaryKey", "true");
				xmlProp.setText(value.toString());
				root.addContent(xmlProp);
			}
		}
		for (String prop : getFieldNames()) {
			Object value = get(prop);
			if (value != null) {
				if (!(value instanceof EvoDataObject)) {
					Element xmlProp = new Element(prop);
					xmlProp.setText(value.toString());
					root.addContent(xmlProp);
				} else {
					EvoDataObject referencedObject = (EvoDataObject)value;
					Element xmlProp = new Element(prop);
					xmlProp.setAttribute("foreignKey", "true");
					xmlProp.addContent(referencedObject.toXML());
					root.addContent(xmlProp);
				}
			}
		}
		return root;
	}
	/**
	 * The column number indexes getFieldNames, and the unchecked cast fails only where the caller
	 * uses the result as the wrong type.
	 */
	public <OBJECT_CLASS> OBJECT_CLASS getValue(int col) {
		return (OBJECT_CLASS)get(getFieldNames()[col]);
	}

	/**
	 * Returns the first primary key component, which must be an Integer or the cast throws.
	 */
	@Override
	public Integer getID() {
		return (Integer)(getPrimaryKey() == null ? null : getPrimaryKey().get(0));
	}

	/**
	 * Reloads from the provider only while the object is dirty; a clean object is left as is.
	 */
	public void revert() throws Exception {
		if (isLockedForRefresh()) {
			getProvider().refresh(this, true);
		}
	}

	/**
	 * Nulls every object property name registered under any class identifier, not only this
	 * class's, and uses rawSet, so no dirty flags change.
	 */
	public void clearForeignObjects() {
		for (Map<String, String> referencedKeys : new LinkedList<Map<String, String>>(OBJECTS_TO_FOREIGN_KEYS.values())) {
			for (String fkName : referencedKeys.keySet()) {
				rawSet(fkName, null);
			}
		}
	}
	public abstract boolean isPropertyLoaded(String name);

	/**
	 * Checks the shared set by field name only, with no class identifier involved.
	 */
	public boolean isFieldXml(String field) {
		return XML_FIELDS.contains(field);
	}

}
