package com.renratra.utils.dataedition.logic;

/**
 * What an editor manager asks of the screen it drives: each toolbar action ends in one of these.
 */
public interface EditorInterface {

	public void clear();

	public boolean delete();

	public void enableComponents(boolean enable);

	public void print();

	public void reload();

	public boolean save();

	public boolean search();
}
