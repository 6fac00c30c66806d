package com.renratra.module.questionario.data.inner;

import com.renratra.module.utilizadores.data.inner.EvoUsrDataObject;

import java.sql.Timestamp;

/**
 * Table qst_resposta_questionario.
 */
public abstract class QstRespostaQst extends EvoUsrDataObject {

	protected QstRespostaQst() {
		super("qst_resposta_questionario", new String[] { "id", "user_id", "questionario_id", "data" }, new Class<?>[] { Integer.class, Integer.class, Integer.class, Timestamp.class });
	}
}
