/*
 * Concrete, instantiable form of the abstract QstRespostaCheck row, adding nothing.
 */
package com.renratra.module.questionario.data.outer;

import com.renratra.module.questionario.data.inner.QstRespostaCheck;

public class QstRespostaCheckData extends QstRespostaCheck {
}
