/*
 * Concrete, instantiable form of the abstract QstQuestionario row, adding nothing.
 */
package com.renratra.module.questionario.data.outer;

import com.renratra.module.questionario.data.inner.QstQuestionario;

public class QstQuestionarioData extends QstQuestionario {
}
