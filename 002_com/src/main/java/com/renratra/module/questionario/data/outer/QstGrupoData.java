/*
 * Concrete, instantiable form of the abstract QstGrupo row, adding nothing.
 */
package com.renratra.module.questionario.data.outer;

import com.renratra.module.questionario.data.inner.QstGrupo;

public class QstGrupoData extends QstGrupo {
}
