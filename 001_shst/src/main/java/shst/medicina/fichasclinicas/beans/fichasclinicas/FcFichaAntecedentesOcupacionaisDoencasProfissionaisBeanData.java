/*
 * Empty subclass of FcFichaAntecedentesOcupacionaisDoencasProfissionaisBean that adds only a
 * serialVersionUID and a no-argument constructor, which just calls the parent constructor.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.fichasclinicas.inner.FcFichaAntecedentesOcupacionaisDoencasProfissionaisBean;

public class FcFichaAntecedentesOcupacionaisDoencasProfissionaisBeanData extends FcFichaAntecedentesOcupacionaisDoencasProfissionaisBean {

	private static final long serialVersionUID = 1L;

	public FcFichaAntecedentesOcupacionaisDoencasProfissionaisBeanData() {
		super();
	}
}
