package com.renratra.entity;

import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.sql.Expression;

import java.util.List;

/**
 * Loads stored objects by class. A field is a column name, plain or "table.column"; a null value
 * matches NULL. A load that finds no row gives null.
 */
public interface ProviderInterface<O extends Persistent<?>, E extends Exception> {

	public <T extends O> T load(Class<T> clazz, Object id) throws E, InstantiationException, IllegalAccessException;

	public <T extends O> T load(Class<T> clazz, Object value, String field) throws E, InstantiationException, IllegalAccessException;

	public <T extends O> T load(Class<T> clazz, Object[] values, String[] fields) throws E, InstantiationException, IllegalAccessException;

	public <T extends O> List<T> listLoad(Class<T> clazz, Expression where, String[] order, Object transactionKey)
			throws E, InstantiationException, IllegalAccessException;

	public <T extends O> List<T> listLoad(Class<T> clazz, Object[] values, String[] fields, String[] order)
			throws E, InstantiationException, IllegalAccessException;

	public void close() throws E;
}
