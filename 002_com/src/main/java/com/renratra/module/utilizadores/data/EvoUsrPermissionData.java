/*
 * Concrete, instantiable form of the abstract EvoUsrPermission row, adding nothing.
 */
package com.renratra.module.utilizadores.data;

import com.renratra.module.utilizadores.data.inner.EvoUsrPermission;

public class EvoUsrPermissionData extends EvoUsrPermission {
}
