/*
 * Concrete, instantiable form of the abstract QstRespostaRadio row, adding nothing.
 */
package com.renratra.module.questionario.data.outer;

import com.renratra.module.questionario.data.inner.QstRespostaRadio;

public class QstRespostaRadioData extends QstRespostaRadio {
}
