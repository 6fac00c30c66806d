/*
 * Empty subclass of AutAutorizacaoBean that adds only a serialVersionUID and a no-argument
 * constructor.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.fichasclinicas.inner.AutAutorizacaoBean;

public class AutAutorizacaoBeanData extends AutAutorizacaoBean {

	private static final long serialVersionUID = 1L;

	public AutAutorizacaoBeanData() {
		super();
	}
}
