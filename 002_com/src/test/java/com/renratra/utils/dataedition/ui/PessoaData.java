package com.renratra.utils.dataedition.ui;

import com.renratra.module.utilizadores.data.inner.EvoUsrDataObject;

/** Table j2_pessoa(id serial, nome, idade, cor, activo): the entity the edition panels edit in the tests. */
public class PessoaData extends EvoUsrDataObject {

	static final String TABLE = "CREATE TABLE j2_pessoa (id serial primary key, nome varchar(40) not null, idade int, "
			+ "cor varchar(20), activo boolean)";

	public PessoaData() {
		super("j2_pessoa", new String[] { "id", "nome", "idade", "cor", "activo" },
				new Class<?>[] { Integer.class, String.class, Integer.class, String.class, Boolean.class });
	}
}
