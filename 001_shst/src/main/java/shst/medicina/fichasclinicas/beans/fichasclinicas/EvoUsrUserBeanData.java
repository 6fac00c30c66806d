/*
 * Empty subclass of EvoUsrUserBean that adds only a serialVersionUID and a constructor.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.fichasclinicas.inner.EvoUsrUserBean;

public class EvoUsrUserBeanData extends EvoUsrUserBean {

	private static final long serialVersionUID = 1L;

	public EvoUsrUserBeanData() {
		super();
	}
}
