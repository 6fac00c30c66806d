/*
 * Row type for qst_resposta_check. All five columns, resposta_check included, are declared
 * Integer, so getFieldClass reports Integer for each.
 */
package com.renratra.module.questionario.data.inner;

import com.renratra.module.utilizadores.data.inner.EvoUsrDataObject;

/**
 * Table qst_resposta_check.
 */
public abstract class QstRespostaCheck extends EvoUsrDataObject {

	protected QstRespostaCheck() {
		super("qst_resposta_check", new String[] { "id", "set_id", "resposta_id", "resposta_questionario_id", "resposta_check" }, new Class<?>[] { Integer.class, Integer.class, Integer.class, Integer.class, Integer.class });
	}
}
