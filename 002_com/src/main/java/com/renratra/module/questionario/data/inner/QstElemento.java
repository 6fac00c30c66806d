/*
 * Row type for qst_elemento, declaring its four columns and their classes for EvoUsrDataObject,
 * plus a typed reader for texto.
 */
package com.renratra.module.questionario.data.inner;

import com.renratra.module.utilizadores.data.inner.EvoUsrDataObject;

/**
 * Table qst_elemento.
 */
public abstract class QstElemento extends EvoUsrDataObject {

	protected QstElemento() {
		super("qst_elemento", new String[] { "id", "set_id", "ordem", "texto" }, new Class<?>[] { Integer.class, Integer.class, Integer.class, String.class });
	}

	public String getTexto() {
		return (String) get("texto");
	}
}
