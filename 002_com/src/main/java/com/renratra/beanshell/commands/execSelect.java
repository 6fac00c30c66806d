package com.renratra.beanshell.commands;

import bsh.CallStack;
import bsh.Interpreter;

import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.sql.Select;

/**
 * Script command execSelect(sql): the rows of a select on the program's database
 * (DEFAULT_DBMANAGER).
 */
public class execSelect {

	public static Virtual2DArray invoke(Interpreter interpreter, CallStack callstack, String sql) throws Exception {
		DBManager dbm = (DBManager)Singleton.getInstance("DEFAULT_DBMANAGER");
		return dbm.getSharedExecuter(execSelect.class).executeQuery(new Select(sql));
	}
}
