/*
 * Empty subclass of FcFichaConclusoesBean that adds only a serialVersionUID and a no-argument
 * constructor.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.fichasclinicas.inner.FcFichaConclusoesBean;

public class FcFichaConclusoesBeanData extends FcFichaConclusoesBean {

	private static final long serialVersionUID = 1L;

	public FcFichaConclusoesBeanData() {
		super();
	}
}
