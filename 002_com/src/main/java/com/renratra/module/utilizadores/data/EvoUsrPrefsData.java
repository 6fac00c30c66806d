/*
 * Concrete, instantiable form of the abstract EvoUsrPrefs row, adding nothing.
 */
package com.renratra.module.utilizadores.data;

import com.renratra.module.utilizadores.data.inner.EvoUsrPrefs;

public class EvoUsrPrefsData extends EvoUsrPrefs {
}
