package com.renratra.sql.postgresql.updates;

import com.renratra.module.updater.AbstractUpdate;

/**
 * Creates the PLAIN function (lower case, no accents) and PLAIN_LIKE, which searches with it.
 */
public class CreateFunctionPlainUpdate extends AbstractUpdate {

	public CreateFunctionPlainUpdate( String module, double startVersion, double endVersion) {
		super( module, startVersion, endVersion, new String[] {
				"Criar funcoes PLAIN e PLAIN_LIKE"
		});
	}

	@Override
	public void doUpdate() throws Exception {
		runQueryFile( "com/renratra/sql/postgresql/postgresql_plain.sql");
		runQueryFile( "com/renratra/sql/postgresql/postgresql_plain_like.sql");
	}

}
