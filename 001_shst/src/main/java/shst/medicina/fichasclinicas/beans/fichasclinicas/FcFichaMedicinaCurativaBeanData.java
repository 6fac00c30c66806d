/*
 * Empty subclass of FcFichaMedicinaCurativaBean that adds only a serialVersionUID and a
 * no-argument constructor calling the parent's.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.fichasclinicas.inner.FcFichaMedicinaCurativaBean;

public class FcFichaMedicinaCurativaBeanData extends FcFichaMedicinaCurativaBean {

	private static final long serialVersionUID = 1L;

	public FcFichaMedicinaCurativaBeanData() {
		super();
	}
}
