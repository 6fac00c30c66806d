/*
 * Empty subclass of FcFichaAntecedentesOcupacionaisActividadesAnterioresBean that adds only a
 * serialVersionUID and a no-argument constructor, which just calls the parent constructor.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.fichasclinicas.inner.FcFichaAntecedentesOcupacionaisActividadesAnterioresBean;

public class FcFichaAntecedentesOcupacionaisActividadesAnterioresBeanData extends FcFichaAntecedentesOcupacionaisActividadesAnterioresBean {

	private static final long serialVersionUID = 1L;

	public FcFichaAntecedentesOcupacionaisActividadesAnterioresBeanData() {
		super();
	}
}
