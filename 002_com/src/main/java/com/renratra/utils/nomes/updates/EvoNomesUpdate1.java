/*
 * Creates the nomes table, with a unique name, male and female counts that default to 0 and a
 * one-character sexo column. It then adds three indexes and runs the statements of a bundled SQL
 * resource file.
 */
package com.renratra.utils.nomes.updates;

import com.renratra.module.updater.AbstractUpdate;
import com.renratra.utils.sql.Update;

public class EvoNomesUpdate1 extends AbstractUpdate{

	public EvoNomesUpdate1(double startVersion, double endVersion){
		// Without a module name, the update is assigned to APPLICATION with no description.
		this("APPLICATION", null, startVersion, endVersion);
	}

	public EvoNomesUpdate1(String module, String moduleDescription, double startVersion, double endVersion){
		super(module, moduleDescription, startVersion, endVersion, new String[]{"Cria a tabela de suporte."});
	}

	@Override
	public void doUpdate() throws Exception {
		// Nothing here catches errors: if the table already exists, the CREATE fails and the
		// exception leaves doUpdate before the indexes or data run.
		executeQuery(new Update(""
				+ "CREATE TABLE nomes ( "
				+ "id SERIAL NOT NULL, "
				+ "nome character varying(255), "
				+ "contagem_m integer not null default 0, "
				+ "contagem_f integer not null default 0, "
				+ "sexo character(1), "
				+ "PRIMARY KEY ( id ), "
				+ "CONSTRAINT nomes_nome_uniq UNIQUE ( nome ) "
				+ " );"));

		executeQuery(new Update("CREATE INDEX nomes_nome_idx ON nomes ( nome );"));
		executeQuery(new Update("CREATE INDEX nomes_sexo_idx ON nomes ( sexo );"));
		executeQuery(new Update("CREATE INDEX nomes_nome_sexo_idx ON nomes ( nome, sexo );"));

		runQueryFile("com/renratra/utils/nomes/resources/nomes_data.sql");
	}

}
