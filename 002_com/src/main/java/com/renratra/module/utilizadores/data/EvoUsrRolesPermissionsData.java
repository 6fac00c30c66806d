/*
 * Concrete, instantiable form of the abstract EvoUsrRolesPermissions row, adding nothing.
 */
package com.renratra.module.utilizadores.data;

import com.renratra.module.utilizadores.data.inner.EvoUsrRolesPermissions;

public class EvoUsrRolesPermissionsData extends EvoUsrRolesPermissions {
}
