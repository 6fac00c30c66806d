/*
 * Concrete, instantiable form of the abstract QstQuestao row, adding nothing.
 */
package com.renratra.module.questionario.data.outer;

import com.renratra.module.questionario.data.inner.QstQuestao;

public class QstQuestaoData extends QstQuestao {
}
