/*
 * Empty subclass of FcFichaDoencasBean that adds only a serialVersionUID and a no-argument
 * constructor.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.fichasclinicas.inner.FcFichaDoencasBean;

public class FcFichaDoencasBeanData extends FcFichaDoencasBean {

	private static final long serialVersionUID = 1L;

	public FcFichaDoencasBeanData() {
		super();
	}
}
