package shst.medicina.fichasclinicas.data.shst.inner;

import shst.medicina.fichasclinicas.data.TableRow;

/**
 * Table trabalhadores: id, nome, estabelecimento_id, inactivo.
 */
public class Trabalhadores extends TableRow {

	public Trabalhadores() {
		super("trabalhadores", new String[] { "id", "nome", "estabelecimento_id", "inactivo" }, new Class<?>[] { Integer.class, String.class, Integer.class, String.class });
	}
}
