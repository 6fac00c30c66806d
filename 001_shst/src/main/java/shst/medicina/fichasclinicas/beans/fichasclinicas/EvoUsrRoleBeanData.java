/*
 * Empty subclass of EvoUsrRoleBean that adds only a serialVersionUID and a constructor.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.fichasclinicas.inner.EvoUsrRoleBean;

public class EvoUsrRoleBeanData extends EvoUsrRoleBean {

	private static final long serialVersionUID = 1L;

	public EvoUsrRoleBeanData() {
		super();
	}
}
