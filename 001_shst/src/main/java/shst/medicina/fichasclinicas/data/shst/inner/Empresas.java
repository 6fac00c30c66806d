package shst.medicina.fichasclinicas.data.shst.inner;

import java.sql.Date;

import shst.medicina.fichasclinicas.data.TableRow;

/**
 * Table empresas: id, designacao_social, inactivo, data_cancelamento.
 */
public class Empresas extends TableRow {

	public Empresas() {
		super("empresas", new String[] { "id", "designacao_social", "inactivo", "data_cancelamento" }, new Class<?>[] { Integer.class, String.class, String.class, Date.class });
	}
}
