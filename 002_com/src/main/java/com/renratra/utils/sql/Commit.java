package com.renratra.utils.sql;

/**
 * Run by the executer on its own connection.
 */
public class Commit extends SQLQuery {

	public static final Commit COMMIT = new Commit();

	public Commit() {
		super("COMMIT");
	}
}
