/*
 * Empty subclass of FcFichaEsquemaVacinalBean that adds only a serialVersionUID and a no-argument
 * constructor.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.fichasclinicas.inner.FcFichaEsquemaVacinalBean;

public class FcFichaEsquemaVacinalBeanData extends FcFichaEsquemaVacinalBean {

	private static final long serialVersionUID = 1L;

	public FcFichaEsquemaVacinalBeanData() {
		super();
	}
}
