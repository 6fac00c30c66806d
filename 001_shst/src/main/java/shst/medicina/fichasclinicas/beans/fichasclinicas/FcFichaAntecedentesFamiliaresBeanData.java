/*
 * Empty subclass of FcFichaAntecedentesFamiliaresBean that adds only a serialVersionUID and a
 * no-argument constructor calling the parent's.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.fichasclinicas.inner.FcFichaAntecedentesFamiliaresBean;

public class FcFichaAntecedentesFamiliaresBeanData extends FcFichaAntecedentesFamiliaresBean {

	private static final long serialVersionUID = 1L;

	public FcFichaAntecedentesFamiliaresBeanData() {
		super();
	}
}
