/*
 * Maps the table estabelecimentos by passing its name, four column names and their Java types, in
 * matching order, to the superclass.
 */
package shst.medicina.fichasclinicas.data.shst.inner;

import com.renratra.module.utilizadores.data.inner.EvoUsrDataObject;

/**
 * Table estabelecimentos: id, nome, empresa_id, inactivo.
 */
public class Estabelecimentos extends EvoUsrDataObject {

	public Estabelecimentos() {
		super("estabelecimentos", new String[] { "id", "nome", "empresa_id", "inactivo" }, new Class<?>[] { Integer.class, String.class, Integer.class, String.class });
	}
}
