/*
 * Empty subclass of FcFichaClassificacaoIndividualSaudeBean that adds only a serialVersionUID and
 * a no-argument constructor calling the parent's.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.fichasclinicas.inner.FcFichaClassificacaoIndividualSaudeBean;

public class FcFichaClassificacaoIndividualSaudeBeanData extends FcFichaClassificacaoIndividualSaudeBean {

	private static final long serialVersionUID = 1L;

	public FcFichaClassificacaoIndividualSaudeBeanData() {
		super();
	}
}
