/*
 * Empty subclass of FcFichaEnfermagemBean that adds only a serialVersionUID and a no-argument
 * constructor.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.fichasclinicas.inner.FcFichaEnfermagemBean;

public class FcFichaEnfermagemBeanData extends FcFichaEnfermagemBean {

	private static final long serialVersionUID = 1L;

	public FcFichaEnfermagemBeanData() {
		super();
	}
}
