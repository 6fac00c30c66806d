package com.renratra.module.questionario.data.outer;

import com.renratra.module.questionario.data.inner.QstRespostaQst;

public class QstRespostaQstData extends QstRespostaQst {
}
