/*
 * Row type for qst_questao, declaring id, grupo_id, ordem and texto with their Java classes; it
 * adds no accessors.
 */
package com.renratra.module.questionario.data.inner;

import com.renratra.module.utilizadores.data.inner.EvoUsrDataObject;

/**
 * Table qst_questao.
 */
public abstract class QstQuestao extends EvoUsrDataObject {

	protected QstQuestao() {
		super("qst_questao", new String[] { "id", "grupo_id", "ordem", "texto" }, new Class<?>[] { Integer.class, Integer.class, Integer.class, String.class });
	}
}
