/*
 * Maps the table empresas by passing its name, four column names and their Java types, in matching
 * order, to the superclass.
 */
package shst.medicina.fichasclinicas.data.shst.inner;

import com.renratra.module.utilizadores.data.inner.EvoUsrDataObject;

import java.sql.Date;

/**
 * Table empresas: id, designacao_social, inactivo, data_cancelamento.
 */
public class Empresas extends EvoUsrDataObject {

	public Empresas() {
		super("empresas", new String[] { "id", "designacao_social", "inactivo", "data_cancelamento" }, new Class<?>[] { Integer.class, String.class, String.class, Date.class });
	}
}
