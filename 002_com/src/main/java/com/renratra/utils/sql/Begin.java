package com.renratra.utils.sql;

/**
 * Run by the executer on its own connection.
 */
public class Begin extends SQLQuery {

	public static final Begin BEGIN = new Begin();

	public Begin() {
		super("BEGIN");
	}
}
