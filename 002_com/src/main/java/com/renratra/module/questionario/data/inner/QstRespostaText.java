/*
 * Row type for qst_resposta_text, holding a String resposta_texto and an Integer valor_int next to
 * its resposta_id and resposta_questionario_id columns.
 */
package com.renratra.module.questionario.data.inner;

import com.renratra.module.utilizadores.data.inner.EvoUsrDataObject;

/**
 * Table qst_resposta_text.
 */
public abstract class QstRespostaText extends EvoUsrDataObject {

	protected QstRespostaText() {
		super("qst_resposta_text", new String[] { "id", "resposta_id", "resposta_questionario_id", "resposta_texto", "valor_int" }, new Class<?>[] { Integer.class, Integer.class, Integer.class, String.class, Integer.class });
	}
}
