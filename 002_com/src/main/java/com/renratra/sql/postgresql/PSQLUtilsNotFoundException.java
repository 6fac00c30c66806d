/*
 * Checked exception with no message or cause; only its type informs.
 */
package com.renratra.sql.postgresql;

public class PSQLUtilsNotFoundException extends Exception {
	private static final long serialVersionUID = 1L;

	public PSQLUtilsNotFoundException()
	{
		
	}

}
