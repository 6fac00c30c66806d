/*
 * Empty subclass of FcFichaAbsentismoBean that adds only a serialVersionUID and a no-argument
 * constructor.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.fichasclinicas.inner.FcFichaAbsentismoBean;

public class FcFichaAbsentismoBeanData extends FcFichaAbsentismoBean {

	private static final long serialVersionUID = 1L;

	public FcFichaAbsentismoBeanData() {
		super();
	}
}
