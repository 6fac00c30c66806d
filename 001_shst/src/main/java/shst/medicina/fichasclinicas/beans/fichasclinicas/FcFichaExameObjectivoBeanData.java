/*
 * Empty subclass of FcFichaExameObjectivoBean that adds only a serialVersionUID and a no-argument
 * constructor.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.fichasclinicas.inner.FcFichaExameObjectivoBean;

public class FcFichaExameObjectivoBeanData extends FcFichaExameObjectivoBean {

	private static final long serialVersionUID = 1L;

	public FcFichaExameObjectivoBeanData() {
		super();
	}
}
