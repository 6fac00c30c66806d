package shst.medicina.fichasclinicas.data.fichasclinicas;

import java.sql.Date;
import java.sql.Timestamp;

import shst.medicina.fichasclinicas.data.TableRow;

/**
 * Table fc_ficha: id, trabalhador_id, data, deleted_stamp.
 */
public class FcFichaData extends TableRow {

	public FcFichaData() {
		super("fc_ficha", new String[] { "id", "trabalhador_id", "data", "deleted_stamp" }, new Class<?>[] { Integer.class, Integer.class, Date.class, Timestamp.class });
	}
}
