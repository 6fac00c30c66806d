/*
 * Maps the table fc_ficha by passing its name, its four column names and their Java types, in
 * matching order, to the superclass.
 */
package shst.medicina.fichasclinicas.data.fichasclinicas;

import com.renratra.module.utilizadores.data.inner.EvoUsrDataObject;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * Table fc_ficha: id, trabalhador_id, data, deleted_stamp.
 */
public class FcFichaData extends EvoUsrDataObject {

	public FcFichaData() {
		super("fc_ficha", new String[] { "id", "trabalhador_id", "data", "deleted_stamp" }, new Class<?>[] { Integer.class, Integer.class, Date.class, Timestamp.class });
	}
}
