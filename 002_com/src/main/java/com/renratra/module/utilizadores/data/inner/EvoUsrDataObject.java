/*
 * Base for row objects that keep every column value in one HashMap keyed by column name, built
 * from a table name and parallel arrays of column names and classes that each subclass supplies.
 * Reads go through get, which runs the inherited prepare step before rawGet. Writes go through
 * set, which runs preProcess before rawSet. A checked EvoDataException from either is rethrown as
 * a RuntimeException. The key is always the single column "id", and every column reports as
 * loaded.
 */
package com.renratra.module.utilizadores.data.inner;

import com.renratra.entity.PrimaryKey;
import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * What the evo_usr_* row classes share: one table with a serial "id" key, each column a property.
 */
public abstract class EvoUsrDataObject extends EvoDataObject<PrimaryKey<Integer>> {

	private final String table;
	private final String[] columns;
	private final Class<?>[] classes;
	private final Map<String, Object> values = new HashMap<String, Object>();

	protected EvoUsrDataObject(String table, String[] columns, Class<?>[] classes) {
		this.table = table;
		this.columns = columns;
		this.classes = classes;
		// One dirty flag slot for each declared column.
		this.dirtyProperties = new boolean[columns.length];
	}

	public Integer getId() {
		return (Integer) get("id");
	}

	@Override
	protected String getClassIdentifier() {
		return getClass().getName();
	}

	@Override
	protected void rawSet(String name, Object value) {
		values.put(name, value);
	}

	@Override
	protected Object rawGet(String name) {
		return values.get(name);
	}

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
		// With no id in the map, the result is a null key rather than a key holding a null value.
		if (values.get("id") == null)
			return null;
		IntegerPrimaryKey key = new IntegerPrimaryKey(table, "id");
		key.setValue((Integer) values.get("id"));
		return key;
	}

	@Override
	protected void setPrimaryKeyFromVirtual2DArray(Virtual2DArray array, int row, int column) {
		// The cell goes into the map as it is; getId and getPrimaryKey later cast it to Integer.
		values.put("id", array.get(row, column));
	}

	@Override
	public String getPrimaryKeyName() {
		return "id";
	}

	@Override
	public String[] getPrimaryKeyNames() {
		return new String[] { "id" };
	}

	@Override
	public String getTableName() {
		return table;
	}

	@Override
	public String[] getFieldNames() {
		return columns;
	}

	@Override
	public String[] getFieldNamesFull() {
		return getDBFieldNamesFull();
	}

	@Override
	public String[] getDBFieldNames() {
		return columns;
	}

	@Override
	public String[] getDefaultLoadSet() {
		return columns;
	}

	@Override
	public void initLazyLoadFields() {
	}

	@Override
	public Integer getFieldIndex(String name) {
		int i = Arrays.asList(columns).indexOf(name);
		// indexOf gives -1 for an unknown name, which becomes null. For example, "ordem" in {id,
		// set_id, ordem, texto} gives 2, and getFieldClass then returns classes[2].
		return i < 0 ? null : i;
	}

	@Override
	public Class<?> getFieldClass(String name) {
		Integer i = getFieldIndex(name);
		return i == null ? null : classes[i];
	}

	@Override
	public boolean isPropertyLoaded(String name) {
		return true;
	}
}
