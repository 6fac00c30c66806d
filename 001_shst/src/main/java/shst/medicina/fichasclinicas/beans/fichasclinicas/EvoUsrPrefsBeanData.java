/*
 * Empty subclass of EvoUsrPrefsBean that adds only a serialVersionUID and a no-argument
 * constructor.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.fichasclinicas.inner.EvoUsrPrefsBean;

public class EvoUsrPrefsBeanData extends EvoUsrPrefsBean {

	private static final long serialVersionUID = 1L;

	public EvoUsrPrefsBeanData() {
		super();
	}
}
