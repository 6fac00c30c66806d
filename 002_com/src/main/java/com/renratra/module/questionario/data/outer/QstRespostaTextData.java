/*
 * Concrete, instantiable form of the abstract QstRespostaText row, adding nothing.
 */
package com.renratra.module.questionario.data.outer;

import com.renratra.module.questionario.data.inner.QstRespostaText;

public class QstRespostaTextData extends QstRespostaText {
}
