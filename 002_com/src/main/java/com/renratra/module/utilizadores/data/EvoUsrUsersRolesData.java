/*
 * Concrete, instantiable form of the abstract EvoUsrUsersRoles row, adding nothing.
 */
package com.renratra.module.utilizadores.data;

import com.renratra.module.utilizadores.data.inner.EvoUsrUsersRoles;

public class EvoUsrUsersRolesData extends EvoUsrUsersRoles {
}
