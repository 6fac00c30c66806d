/*
 * Concrete QstRespostaQuestionario row whose class name, and so its class identifier, differs from
 * QstRespostaQuestionarioData's.
 */
package com.renratra.module.questionario.data.outer;

import com.renratra.module.questionario.data.inner.QstRespostaQuestionario;

public class QstRespostaQstData extends QstRespostaQuestionario {
}
