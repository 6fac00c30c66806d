/*
 * Concrete, instantiable form of the abstract QstResposta row, adding nothing.
 */
package com.renratra.module.questionario.data.outer;

import com.renratra.module.questionario.data.inner.QstResposta;

public class QstRespostaData extends QstResposta {
}
