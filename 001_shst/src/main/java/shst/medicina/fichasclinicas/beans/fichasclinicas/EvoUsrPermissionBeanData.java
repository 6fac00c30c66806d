/*
 * Empty subclass of EvoUsrPermissionBean that adds only a serialVersionUID and a default
 * constructor.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.fichasclinicas.inner.EvoUsrPermissionBean;

public class EvoUsrPermissionBeanData extends EvoUsrPermissionBean {

	private static final long serialVersionUID = 1L;

	public EvoUsrPermissionBeanData() {
		super();
	}
}
