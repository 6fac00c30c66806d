package com.renratra.utils.db;

/**
 * Hands out executers by key; each key has its own connection, so a BEGIN sent through one key's
 * executer does not reach the others.
 */
public interface DBManager {

	public Executer getSharedExecuter(Object key) throws DBException;

	public Executer getExclusiveExecuter(Object key) throws DBException;

	public void close() throws DBException;
}
