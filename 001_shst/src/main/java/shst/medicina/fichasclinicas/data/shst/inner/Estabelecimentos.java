package shst.medicina.fichasclinicas.data.shst.inner;

import shst.medicina.fichasclinicas.data.TableRow;

/**
 * Table estabelecimentos: id, nome, empresa_id, inactivo.
 */
public class Estabelecimentos extends TableRow {

	public Estabelecimentos() {
		super("estabelecimentos", new String[] { "id", "nome", "empresa_id", "inactivo" }, new Class<?>[] { Integer.class, String.class, Integer.class, String.class });
	}
}
