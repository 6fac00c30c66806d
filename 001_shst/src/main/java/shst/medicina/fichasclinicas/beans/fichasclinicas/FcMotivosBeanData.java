/*
 * Empty subclass of FcMotivosBean that adds only a serialVersionUID and a constructor.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.fichasclinicas.inner.FcMotivosBean;

public class FcMotivosBeanData extends FcMotivosBean {

	private static final long serialVersionUID = 1L;

	public FcMotivosBeanData() {
		super();
	}
}
