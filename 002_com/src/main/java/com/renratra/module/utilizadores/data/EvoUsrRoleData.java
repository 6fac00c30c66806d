/*
 * Concrete, instantiable form of the abstract EvoUsrRole row, adding nothing.
 */
package com.renratra.module.utilizadores.data;

import com.renratra.module.utilizadores.data.inner.EvoUsrRole;

public class EvoUsrRoleData extends EvoUsrRole {
}
