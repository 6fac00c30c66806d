package com.renratra.utils.sql;

/**
 * Run by the executer on its own connection.
 */
public class Rollback extends SQLQuery {

	public static final Rollback ROLLBACK = new Rollback();

	public Rollback() {
		super("ROLLBACK");
	}
}
