/*
 * Empty subclass of FcFichaBean that adds only a serialVersionUID and a constructor.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.fichasclinicas.inner.FcFichaBean;

public class FcFichaBeanData extends FcFichaBean {

	private static final long serialVersionUID = 1L;

	public FcFichaBeanData() {
		super();
	}
}
