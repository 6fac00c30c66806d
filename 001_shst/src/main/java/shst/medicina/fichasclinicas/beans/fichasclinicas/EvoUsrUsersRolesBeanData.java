/*
 * Empty subclass of EvoUsrUsersRolesBean that adds only a serialVersionUID and a no-argument
 * constructor.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.fichasclinicas.inner.EvoUsrUsersRolesBean;

public class EvoUsrUsersRolesBeanData extends EvoUsrUsersRolesBean {

	private static final long serialVersionUID = 1L;

	public EvoUsrUsersRolesBeanData() {
		super();
	}
}
