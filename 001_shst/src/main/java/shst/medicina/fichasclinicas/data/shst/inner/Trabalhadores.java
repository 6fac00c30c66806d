/*
 * Maps the table trabalhadores by passing its name, four column names and their Java types, in
 * matching order, to the superclass.
 */
package shst.medicina.fichasclinicas.data.shst.inner;

import com.renratra.module.utilizadores.data.inner.EvoUsrDataObject;

/**
 * Table trabalhadores: id, nome, estabelecimento_id, inactivo.
 */
public class Trabalhadores extends EvoUsrDataObject {

	public Trabalhadores() {
		super("trabalhadores", new String[] { "id", "nome", "estabelecimento_id", "inactivo" }, new Class<?>[] { Integer.class, String.class, Integer.class, String.class });
	}
}
