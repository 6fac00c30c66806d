/*
 * Empty subclass of EvoUsrRolesPermissionsBean that adds only a serialVersionUID and a no-argument
 * constructor calling the parent's.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.fichasclinicas.inner.EvoUsrRolesPermissionsBean;

public class EvoUsrRolesPermissionsBeanData extends EvoUsrRolesPermissionsBean {

	private static final long serialVersionUID = 1L;

	public EvoUsrRolesPermissionsBeanData() {
		super();
	}
}
