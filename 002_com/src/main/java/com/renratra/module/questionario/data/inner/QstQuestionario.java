/*
 * Row type for qst_questionario, with only an Integer id and a String descricao, read and written
 * through the generic get and set.
 */
package com.renratra.module.questionario.data.inner;

import com.renratra.module.utilizadores.data.inner.EvoUsrDataObject;

/**
 * Table qst_questionario.
 */
public abstract class QstQuestionario extends EvoUsrDataObject {

	protected QstQuestionario() {
		super("qst_questionario", new String[] { "id", "descricao" }, new Class<?>[] { Integer.class, String.class });
	}
}
