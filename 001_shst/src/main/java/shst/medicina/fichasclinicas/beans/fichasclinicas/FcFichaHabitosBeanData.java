/*
 * Empty subclass of FcFichaHabitosBean that adds only a serialVersionUID and a no-argument
 * constructor.
 */
package shst.medicina.fichasclinicas.beans.fichasclinicas;

import shst.medicina.fichasclinicas.beans.fichasclinicas.inner.FcFichaHabitosBean;

public class FcFichaHabitosBeanData extends FcFichaHabitosBean {

	private static final long serialVersionUID = 1L;

	public FcFichaHabitosBeanData() {
		super();
	}
}
