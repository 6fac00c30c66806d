/*
 * Empty subclass of FcFichaActividadeBean that adds only a serialVersionUID and a no-argument
 * constructor.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.fichasclinicas.inner.FcFichaActividadeBean;

public class FcFichaActividadeBeanData extends FcFichaActividadeBean {

	private static final long serialVersionUID = 1L;

	public FcFichaActividadeBeanData() {
		super();
	}
}
