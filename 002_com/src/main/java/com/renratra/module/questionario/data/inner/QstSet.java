/*
 * Row type for qst_set, with Integer resposta_id and String multiplos columns, each given a typed
 * reader over the generic get.
 */
package com.renratra.module.questionario.data.inner;

import com.renratra.module.utilizadores.data.inner.EvoUsrDataObject;

/**
 * Table qst_set.
 */
public abstract class QstSet extends EvoUsrDataObject {

	protected QstSet() {
		super("qst_set", new String[] { "id", "resposta_id", "multiplos" }, new Class<?>[] { Integer.class, Integer.class, String.class });
	}

	public Integer getResposta_id() {
		return (Integer) get("resposta_id");
	}

	public String getMultiplos() {
		return (String) get("multiplos");
	}
}
