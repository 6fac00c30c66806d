/*
 * Concrete, instantiable form of the abstract QstSet row, adding nothing.
 */
package com.renratra.module.questionario.data.outer;

import com.renratra.module.questionario.data.inner.QstSet;

public class QstSetData extends QstSet {
}
