/*
 * Empty subclass of EvoUsrPreferencesBean that adds only a serialVersionUID and a no-argument
 * constructor.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.fichasclinicas.inner.EvoUsrPreferencesBean;

public class EvoUsrPreferencesBeanData extends EvoUsrPreferencesBean {

	private static final long serialVersionUID = 1L;

	public EvoUsrPreferencesBeanData() {
		super();
	}
}
