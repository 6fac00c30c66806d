/*
 * Empty subclass of FcFichaAntecedentesOcupacionaisAcidentesTrabalhoBean that adds only a
 * serialVersionUID and a no-argument constructor, which just calls the parent constructor.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.fichasclinicas.inner.FcFichaAntecedentesOcupacionaisAcidentesTrabalhoBean;

public class FcFichaAntecedentesOcupacionaisAcidentesTrabalhoBeanData extends FcFichaAntecedentesOcupacionaisAcidentesTrabalhoBean {

	private static final long serialVersionUID = 1L;

	public FcFichaAntecedentesOcupacionaisAcidentesTrabalhoBeanData() {
		super();
	}
}
