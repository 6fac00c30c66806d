/*
 * Concrete, instantiable form of the abstract QstElemento row, adding nothing.
 */
package com.renratra.module.questionario.data.outer;

import com.renratra.module.questionario.data.inner.QstElemento;

public class QstElementoData extends QstElemento {
}
