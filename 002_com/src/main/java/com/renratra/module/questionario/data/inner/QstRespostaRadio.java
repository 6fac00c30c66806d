/*
 * Row type for qst_resposta_radio. All five columns, resposta_radio included, are declared
 * Integer, so getFieldClass reports Integer for each.
 */
package com.renratra.module.questionario.data.inner;

import com.renratra.module.utilizadores.data.inner.EvoUsrDataObject;

/**
 * Table qst_resposta_radio.
 */
public abstract class QstRespostaRadio extends EvoUsrDataObject {

	protected QstRespostaRadio() {
		super("qst_resposta_radio", new String[] { "id", "set_id", "resposta_id", "resposta_questionario_id", "resposta_radio" }, new Class<?>[] { Integer.class, Integer.class, Integer.class, Integer.class, Integer.class });
	}
}
