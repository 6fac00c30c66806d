package com.renratra.beanshell.data;

import com.renratra.entity.PrimaryKey;
import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A row of table scripts (id serial, nome, descricao, script): a BeanShell script kept in the
 * database (resource sql/scripts.sql).
 */
public class ScriptsData extends EvoDataObject<PrimaryKey<Integer>> {

	private static final String TABLE = "scripts";
	private static final String[] FIELDS = {"id", "nome", "descricao", "script"};
	private static final List<String> FIELD_LIST = Arrays.asList(FIELDS);

	private final Map<String, Object> values = new HashMap<String, Object>();

	public ScriptsData() {
		dirtyProperties = new boolean[FIELDS.length];
	}

	public Integer getId() {
		return (Integer)get("id");
	}

	public String getNome() {
		return (String)get("nome");
	}

	public void setNome(String nome) {
		set("nome", nome);
	}

	public String getDescricao() {
		return (String)get("descricao");
	}

	public void setDescricao(String descricao) {
		set("descricao", descricao);
	}

	public String getScript() {
		return (String)get("script");
	}

	public void setScript(String script) {
		set("script", script);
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
	public PrimaryKey<Integer> getPrimaryKey() {
		if (values.get("id") == null) {
			return null;
		}
		IntegerPrimaryKey key = new IntegerPrimaryKey(TABLE, "id");
		key.setValue((Integer)values.get("id"));
		return key;
	}

	@Override
	protected void setPrimaryKeyFromVirtual2DArray(Virtual2DArray array, int row, int column) {
		values.put("id", array.get(row, column));
	}

	@Override
	public String getPrimaryKeyName() {
		return "id";
	}

	@Override
	public String[] getPrimaryKeyNames() {
		return new String[] {"id"};
	}

	@Override
	public String getTableName() {
		return TABLE;
	}

	@Override
	public String[] getFieldNames() {
		return FIELDS;
	}

	@Override
	public String[] getFieldNamesFull() {
		return getDBFieldNamesFull();
	}

	@Override
	public String[] getDBFieldNames() {
		return FIELDS;
	}

	@Override
	public String[] getDefaultLoadSet() {
		return FIELDS;
	}

	@Override
	public void initLazyLoadFields() {
	}

	@Override
	public Integer getFieldIndex(String name) {
		int index = FIELD_LIST.indexOf(name);
		return index < 0 ? null : index;
	}

	@Override
	public Class<?> getFieldClass(String name) {
		return "id".equals(name) ? Integer.class : String.class;
	}

	@Override
	public boolean isPropertyLoaded(String name) {
		return true;
	}
}
