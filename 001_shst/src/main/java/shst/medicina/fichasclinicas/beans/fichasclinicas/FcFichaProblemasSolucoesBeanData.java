/*
 * Empty subclass of FcFichaProblemasSolucoesBean that adds only a serialVersionUID and a
 * no-argument constructor calling the parent's.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.fichasclinicas.inner.FcFichaProblemasSolucoesBean;

public class FcFichaProblemasSolucoesBeanData extends FcFichaProblemasSolucoesBean {

	private static final long serialVersionUID = 1L;

	public FcFichaProblemasSolucoesBeanData() {
		super();
	}
}
