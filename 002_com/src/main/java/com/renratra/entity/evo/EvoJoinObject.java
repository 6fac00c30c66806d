/*
 * Combines several EvoDataObject rows, linked by a list of ForeignKey joins, into one object keyed
 * by table name. The constructor fills a class-to-table-name cache from every class on the join
 * path, and set later uses that cache to create a missing row object from a table name alone.
 * Field access takes "table.field" names and routes them to the object held for that table. Save,
 * refresh and delete are forwarded to each non-null object held, while many single-table members
 * return null or do nothing.
 */
package com.renratra.entity.evo;

import com.renratra.adt.ToStringMethod;
import com.renratra.entity.ForeignKey;
import com.renratra.entity.PrimaryKey;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.error.ErrorLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EvoJoinObject extends EvoDataObject {
    /**
     * Holds the two halves of a "table.field" name as split by getFieldFromFullFieldName; both
     * stay null when the name given is null.
     */
    private class FIELD {
	private String table, field;
    }
    
    /**
     * Row objects keyed by table name; addNull can map a table to null, and every loop over the
     * values skips nulls.
     */
    private final Map<String, EvoDataObject<?>> objectsForTable = new HashMap<String, EvoDataObject<?>>();
    /**
     * Cache filled by getTableName and searched in reverse by getObjectClass.
     */
    private final Map<Class<? extends EvoDataObject<?>>, String> tableForClass = new HashMap<Class<? extends EvoDataObject<?>>, String>();
    
    private final List<ForeignKey> joinPath;
    
    private static final ToStringMethod<EvoJoinObject> defaultToString = new ToStringMethod<EvoJoinObject>() {
	@SuppressWarnings("unchecked")
	public String getToString(EvoJoinObject joinObject) {
	    return joinObject == null || joinObject.joinPath == null ? null : ("EvoJoinObject: " + joinObject.joinPath.size());
	}
    };
    
    private ToStringMethod<EvoJoinObject> toStringMethod = defaultToString;
    
    public EvoJoinObject(List<ForeignKey> joinPath) {
	super();
	this.joinPath = joinPath;
	
	// Each source and destination class is instantiated here only to learn its table name, so set
	// can later create objects for those tables; a class whose instantiation fails is logged and
	// left out of the cache.
	for (ForeignKey fk : joinPath) {
	    getTableName((Class) fk.getSourceObject());
	    getTableName((Class) fk.getDestinyObject());
	}
    }
    
    public void setToStringMethod(ToStringMethod<EvoJoinObject> toString) {
	this.toStringMethod = toString;
    }
    
    public List<ForeignKey> getJoinPath() {
	return joinPath;
    }

    /**
     * True when no held object is persisted; an empty map or one holding only nulls also gives
     * true.
     */
    public boolean isNew() {
	boolean result = true;
	
	for (EvoDataObject<?> object : objectsForTable.values()) {
	    if (object != null && !object.isNew()) {
		result = false;
		break;
	    }
	}
	
	return result;
    }

    /**
     * An exception from one object stops the loop, so objects iterated after it are not saved; the
     * same holds for refresh and delete.
     */
    public void save() throws EvoDataException {
	for (EvoDataObject<?> object : objectsForTable.values()) {
	    if (object != null) {
		object.save();
	    }
	}
    }
    
    public void add(EvoDataObject<?> object) {
	add(object.getTableName(), object);
    }
    
    public void add(String tableName, EvoDataObject<?> object) {
	objectsForTable.put(tableName, object);
    }
    
    public void addNull(Class<? extends EvoDataObject<?>> objectClass) {
	objectsForTable.put(getTableName(objectClass), null);
    }
    
    public <RETURN_CLASS extends EvoDataObject<?>> RETURN_CLASS getObject(Class<RETURN_CLASS> objectClass) {
	return (RETURN_CLASS)objectsForTable.get(getTableName(objectClass));
    }
    
    public <RETURN_CLASS extends EvoDataObject<?>> RETURN_CLASS getObject(String tableName) {
	return (RETURN_CLASS)objectsForTable.get(tableName);
    }
    
    public List<String> getTables() {
	return new LinkedList<String>(objectsForTable.keySet());
    }
    
    /**
     * On a cache miss, builds a throwaway instance with the no-arg constructor to read its table
     * name; a null class or a failed instantiation yields null, the latter being logged.
     */
    private String getTableName(Class<? extends EvoDataObject<?>> objectClass) {
	String result = null;
	
	if (objectClass != null) {
	    try {
		result = tableForClass.get(objectClass);

		if (result == null) {
		    result = objectClass.newInstance().getTableName();

		    tableForClass.put(objectClass, result);
		} 
	    } catch (Exception e) {
		ErrorLogger.logException(e);
	    }
	}
	
	return result;
    }
    
    /**
     * Linear search over the cache, returning the first class registered with that table name or
     * null if none was.
     */
    private Class<? extends EvoDataObject<?>> getObjectClass(String tableName) {
	Class<? extends EvoDataObject<?>> result = null;
	
	for (Class<? extends EvoDataObject<?>> current : tableForClass.keySet()) {
	    if (tableName.equals(tableForClass.get(current))) {
		result = current;
		
		break;
	    }
	}
	
	return result;
    }
    
    /**
     * "cliente.nome" gives table "cliente" and field "nome"; a name with no dot or more than one,
     * such as "nome" or "a.b.c", throws IllegalArgumentException.
     */
    private FIELD getFieldFromFullFieldName(String fullFieldName) {
	FIELD result = new FIELD();
	
	if (fullFieldName != null) {
	    String tokens[] = fullFieldName.split("\\.");
	    
	    if (tokens == null || tokens.length != 2 || tokens[0] == null || tokens[1] == null) {
		throw new IllegalArgumentException("Invalid property name <" + fullFieldName + ">, use full property name");
	    }
	    
	    result.table = tokens[0];
	    result.field = tokens[1];
	}
	
	return result;
    }
    
    /**
     * Returns null when no object is held for the table, without checking that the table is on the
     * join path.
     */
    public Object get(String fieldName) {
	FIELD field = getFieldFromFullFieldName(fieldName);
	EvoDataObject<?> object = objectsForTable.get(field.table);
	
	return object == null ? null : object.get(field.field);
    }

    public void set(String fieldName, Object value) {
	FIELD field = getFieldFromFullFieldName(fieldName);
	EvoDataObject<?> object = objectsForTable.get(field.table);

	try {
	    // For a table with no class in the cache, getObjectClass returns null and the resulting
	    // exception is logged, so the value is dropped.
	    if (object == null) {
		object = getObjectClass(field.table).newInstance();

		objectsForTable.put(field.table, object);
	    }
	    
	    object.set(field.field, value);
	} catch (Exception e) {
	    ErrorLogger.logException(e);
	}
    }

    public void refresh() throws EvoDataException {
	for (EvoDataObject<?> object : objectsForTable.values()) {
	    if (object != null) {
		object.refresh();
	    }
	}
    }

    /**
     * When two objects return the same key, the one iterated later overwrites it, and HashMap
     * iteration order decides which that is.
     */
    @Override
    public Map<String, Object> getHashData() {
	Map<String, Object> result = new HashMap<String, Object>();
	
	for (EvoDataObject<?> object : objectsForTable.values()) {
	    if (object != null) {
		result.putAll(object.getPropertiesValues(object.getFieldNames()));
	    }
	}
	
	return result;
    }

    protected Object rawGet(String propertyName) {
	return null;
    }

    protected void rawSet(String propertyName, Object value) {
    }

    protected String getClassIdentifier() {
	return null;
    }

    public String[] getDBFieldNames() {
	return getDBFieldNamesFull();
    }

    public String[] getDBFieldNamesFull() {
	// Names come in HashMap iteration order, so column order does not follow the join path order.
	List<String> result = new ArrayList<String>();
	
	for (EvoDataObject object : objectsForTable.values()) {
	    if (object != null) {
		result.addAll(Arrays.asList(object.getDBFieldNamesFull()));
	    }
	}
	
	return result.toArray(new String[result.size()]);
    }
    
    public String[] getDefaultLoadSet() {
	return null;
    }

    public Class<?> getFieldClass(String fieldName) {
	return null;
    }

    public Integer getFieldIndex(String fieldName) {
	return null;
    }

    public String[] getFieldNames() {
	return getFieldNamesFull();
    }

    public String[] getFieldNamesFull() {
	List<String> result = new ArrayList<String>();
	
	for (EvoDataObject object : objectsForTable.values()) {
	    if (object != null) {
		result.addAll(Arrays.asList(object.getFieldNamesFull()));
	    }
	}
	
	return result.toArray(new String[result.size()]);
    }

    public PrimaryKey<?> getPrimaryKey() {
	return null;
    }
    
    protected void setPrimaryKeyFromVirtual2DArray(Virtual2DArray array, int row, int col) {

    }
    
    public String getTableName() {
	return null;
    }

    public void initLazyLoadFields() {
    }
    
    public String getPrimaryKeyName() {
        return null;
    }
    
    public String[] getPrimaryKeyNames() {
        return null;
    }

    @Override
    public String toString() {
	// The default formatter prints the join path size, e.g. "EvoJoinObject: 2" for two foreign
	// keys; setting a null method falls back to the superclass text.
	return toStringMethod == null ? super.toString() : toStringMethod.getToString(this);
    }
    
    public void delete() throws EvoDataException {
	for (EvoDataObject<?> object : objectsForTable.values()) {
	    if (object != null) {
		object.delete();
	    }
	}
    }
    
    /**
     * Always true, since loading is left to the held objects.
     */
    @Override
    public boolean isPropertyLoaded(String property) {
	return true;
    }
}
