package shst.medicina.fichasclinicas.beans.fichasclinicas.inner;

import java.io.Serializable;

/**
 * Holds nothing yet: nothing reads or writes its fields.
 */
public class FcFichaAntecedentesFamiliaresBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
