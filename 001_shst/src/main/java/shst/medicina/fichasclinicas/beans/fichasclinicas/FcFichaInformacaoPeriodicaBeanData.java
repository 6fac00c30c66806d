/*
 * Empty subclass of FcFichaInformacaoPeriodicaBean that adds only a serialVersionUID and a
 * no-argument constructor calling the parent's.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.fichasclinicas.inner.FcFichaInformacaoPeriodicaBean;

public class FcFichaInformacaoPeriodicaBeanData extends FcFichaInformacaoPeriodicaBean {

	private static final long serialVersionUID = 1L;

	public FcFichaInformacaoPeriodicaBeanData() {
		super();
	}
}
