/*
 * An in-memory sample data object whose five named fields live in one HashMap, filled with fixed
 * sample values when it is built. get, set, getFieldValue, innerGet, innerSet and getHashData all
 * read or write that same map, so a change made through any of them shows through all the others.
 * save and delete only print the map to standard output, and getPrimaryKey builds a key for table
 * "table_exemplo", column "id", with the value 1. isPropertyLoaded reports every property as
 * loaded, because no value is ever fetched lazily.
 */
package com.renratra.utils.dataedition.example;

import com.renratra.entity.PrimaryKey;
import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SamplePersistent extends EvoDataObject<PrimaryKey<Integer>> {

    public final static String NOME = "nome";
    public final static String IDADE = "idade";
    public final static String COR_FAVORITA = "cor_favorita";
    public final static String DIA = "dia";
    public final static String ESTACAO = "estacao";
    private final Map<String, Object> map = new HashMap();
    /**
     * The order here is the field order that getFieldNames returns. The array handed out is this
     * instance's own array.
     */
    private final String FIELD_NAMES[] = {NOME, IDADE, COR_FAVORITA, DIA, ESTACAO};

    public SamplePersistent() {
        map.put(NOME, "nome teste");
        map.put(IDADE, 45);
        map.put(COR_FAVORITA, "cor teste");
        // DIA holds the moment the object was constructed, so two instances differ in this field.
        map.put(DIA, new Date());
        map.put(ESTACAO, 1);
    }

    /**
     * Goes through get, so it reads the same map as innerGet.
     */
    protected Object getFieldValue(String fieldName) throws Exception {
        return get(fieldName);
    }

    @Override
    public PrimaryKey<Integer> getPrimaryKey() {
        // A new key object is built on every call, always with the value 1, so every instance
        // reports the same key.
        IntegerPrimaryKey pk = new IntegerPrimaryKey("table_exemplo", "id");
        pk.setValue(1);
        return pk;
    }

    @Override
    public Map<String, Object> getHashData() {
        // Returns the live map, so callers that edit it change this object's fields directly.
        return map;
    }

    @Override
    public void save() throws EvoDataException {
        System.out.println("SAMPLE PERSISTENT SAVED! " + map);
    }

    @Override
    public void delete() throws EvoDataException {
        System.out.println("SAMPLE PERSISTENT DELETED! " + map);
    }

    /**
     * Reads and writes the same map as get/set. Unknown field names give null on read and add a
     * new key on write.
     */
    protected Object innerGet(String fieldName) throws Exception {
        return map.get(fieldName);
    }

    protected void innerSet(String fieldName, Object value) throws Exception {
        map.put(fieldName, value);
    }

    @Override
    public String[] getFieldNames() {
        return FIELD_NAMES;
    }

    @Override
    public String getPrimaryKeyName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String[] getPrimaryKeyNames() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    protected String getClassIdentifier() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    protected void rawSet(String propertyName, Object value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    protected Object rawGet(String propertyName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Object get(String fieldName) {
        return map.get(fieldName);
    }

    @Override
    public String[] getFieldNamesFull() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String[] getDBFieldNames() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String[] getDefaultLoadSet() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void initLazyLoadFields() {
    }

    @Override
    public Integer getFieldIndex(String fieldName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Class<?> getFieldClass(String fieldName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getTableName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void set(String fieldName, Object value) {
        map.put(fieldName, value);
    }

    @Override
    protected void setPrimaryKeyFromVirtual2DArray(Virtual2DArray array, int row, int col) {
    }

    @Override
    public boolean isPropertyLoaded(String property) {
        // Every value is already in the map, so nothing is ever pending.
        return true;
    }
}
