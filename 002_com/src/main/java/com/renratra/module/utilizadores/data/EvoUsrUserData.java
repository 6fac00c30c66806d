/*
 * Concrete, instantiable form of the abstract EvoUsrUser row, adding nothing.
 */
package com.renratra.module.utilizadores.data;

import com.renratra.module.utilizadores.data.inner.EvoUsrUser;

public class EvoUsrUserData extends EvoUsrUser {
}
