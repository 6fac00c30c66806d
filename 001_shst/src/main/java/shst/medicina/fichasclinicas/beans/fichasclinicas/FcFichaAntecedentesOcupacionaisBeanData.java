/*
 * Empty subclass of FcFichaAntecedentesOcupacionaisBean that adds only a serialVersionUID and a
 * no-argument constructor calling the parent's.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.fichasclinicas.inner.FcFichaAntecedentesOcupacionaisBean;

public class FcFichaAntecedentesOcupacionaisBeanData extends FcFichaAntecedentesOcupacionaisBean {

	private static final long serialVersionUID = 1L;

	public FcFichaAntecedentesOcupacionaisBeanData() {
		super();
	}
}
