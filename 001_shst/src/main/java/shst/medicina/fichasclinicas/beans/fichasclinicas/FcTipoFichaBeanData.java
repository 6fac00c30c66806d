/*
 * Empty subclass of FcTipoFichaBean that adds only a serialVersionUID and a no-argument
 * constructor.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.fichasclinicas.inner.FcTipoFichaBean;

public class FcTipoFichaBeanData extends FcTipoFichaBean {

	private static final long serialVersionUID = 1L;

	public FcTipoFichaBeanData() {
		super();
	}
}
