/*
 * Row type for qst_grupo, whose id, questionario_id and descricao columns are reached only through
 * the generic get and set.
 */
package com.renratra.module.questionario.data.inner;

import com.renratra.module.utilizadores.data.inner.EvoUsrDataObject;

/**
 * Table qst_grupo.
 */
public abstract class QstGrupo extends EvoUsrDataObject {

	protected QstGrupo() {
		super("qst_grupo", new String[] { "id", "questionario_id", "descricao" }, new Class<?>[] { Integer.class, Integer.class, String.class });
	}
}
