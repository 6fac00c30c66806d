/*
 * Row type for qst_resposta, with columns id, questao_id and a String tipo, accessed only through
 * the generic get and set.
 */
package com.renratra.module.questionario.data.inner;

import com.renratra.module.utilizadores.data.inner.EvoUsrDataObject;

/**
 * Table qst_resposta.
 */
public abstract class QstResposta extends EvoUsrDataObject {

	protected QstResposta() {
		super("qst_resposta", new String[] { "id", "questao_id", "tipo" }, new Class<?>[] { Integer.class, Integer.class, String.class });
	}
}
