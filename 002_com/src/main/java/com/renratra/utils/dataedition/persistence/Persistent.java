package com.renratra.utils.dataedition.persistence;

import java.util.Map;

/**
 * An object kept in storage, read and written by property name.
 */
public interface Persistent<PK> {

	public PK getPrimaryKey();

	public String getPrimaryKeyName();

	public String[] getPrimaryKeyNames();

	public Object get(String name);

	public Map<String, Object> getHashData();

	public void setHashData(Map<String, Object> map);
}
