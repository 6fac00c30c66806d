/*
 * Gives test entities a map-backed row. The constructor fixes the table, its column names, extra
 * object-property names appended after the columns, and one class per property by index. Reads go
 * through prepare before rawGet and writes through preProcess before rawSet, with EvoDataException
 * rethrown unchecked. The key is the single column "id", built into an IntegerPrimaryKey on demand
 * and filled from a query result by setPrimaryKeyFromVirtual2DArray.
 */
package com.renratra.entity.evo.sample.inner;

import com.renratra.entity.PrimaryKey;
import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * What a generated inner class holds, written once for the test entities: the columns of one
 * table with a serial "id" key, then the referenced-object properties; get = prepare + rawGet,
 * set = preProcess + rawSet.
 */
public abstract class MappedRow extends EvoDataObject<PrimaryKey<Integer>> {

	private final String table;
	private final String[] columns;
	private final String[] properties;
	private final Class<?>[] classes;
	private final Map<String, Object> values = new HashMap<String, Object>();

	protected MappedRow(String table, String[] columns, String[] objects, Class<?>[] classes) {
		this.table = table;
		this.columns = columns;
		// Properties are the columns followed by the object names; for Person that is id, name,
		// age, city_id, created, city, so city sits at index 5.
		this.properties = Arrays.copyOf(columns, columns.length + objects.length);
		System.arraycopy(objects, 0, properties, columns.length, objects.length);
		this.classes = classes;
		// One dirty flag per property, object properties included, sized here before any set can
		// mark one.
		dirtyProperties = new boolean[properties.length];
	}

	@Override
	protected String getClassIdentifier() { return getClass().getName(); }
	@Override
	protected void rawSet(String name, Object value) { values.put(name, value); }
	@Override
	protected Object rawGet(String name) { return values.get(name); }

	@Override
	public Object get(String name) {
		try {
			prepare(name);
		} catch (EvoDataException e) {
			throw new RuntimeException(e);
		}
		return rawGet(name);
	}

	@Override
	public void set(String name, Object value) {
		try {
			preProcess(name, value);
		} catch (EvoDataException e) {
			throw new RuntimeException(e);
		}
		rawSet(name, value);
	}

	@Override
	public PrimaryKey<Integer> getPrimaryKey() {
		// A row not yet inserted has no id, so it reports no key at all rather than a key without
		// a value.
		if (values.get("id") == null)
			return null;
		IntegerPrimaryKey key = new IntegerPrimaryKey(table, "id");
		key.setValue((Integer) values.get("id"));
		return key;
	}

	@Override
	protected void setPrimaryKeyFromVirtual2DArray(Virtual2DArray array, int row, int column) {
		values.put("id", array.get(row, column));
	}

	@Override
	public String getPrimaryKeyName() { return "id"; }
	@Override
	public String[] getPrimaryKeyNames() { return new String[] { "id" }; }
	@Override
	public String getTableName() { return table; }
	@Override
	public String[] getFieldNames() { return properties; }
	@Override
	public String[] getFieldNamesFull() {
		String[] full = new String[properties.length];
		for (int i = 0; i < full.length; i++)
			full[i] = table + "." + properties[i];
		return full;
	}
	@Override
	public String[] getDBFieldNames() { return columns; }
	@Override
	public String[] getDefaultLoadSet() { return columns; }
	@Override
	public void initLazyLoadFields() { }
	@Override
	public Integer getFieldIndex(String name) {
		// Position in properties, so object properties come after the database columns; an unknown
		// name gives null.
		int i = Arrays.asList(properties).indexOf(name);
		return i < 0 ? null : i;
	}
	@Override
	public Class<?> getFieldClass(String name) { return classes[getFieldIndex(name)]; }
	@Override
	public boolean isPropertyLoaded(String name) { return true; }
}
