/*
 * Fills the metadata_tabelas and metadata_colunas tables from the live schema of a PostgreSQL
 * database. Host, database and user come from system properties. The table list is read through
 * ModelProvider over a plain connection, while lookups and inserts go through a shared Executer
 * from a JDBCManager. For each table it looks up the row by name and inserts it if missing. It
 * then does the same for each column, keyed by table id and column name, so a rerun only adds new
 * tables and columns and leaves existing rows and their descriptions untouched. The schema is
 * printed as it goes, with primary-key columns marked "*".
 */
package com.renratra.dbmodel;

import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.Connector;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
import com.renratra.utils.db.JDBCManager;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.SQLQuery;
import com.renratra.utils.sql.Select;
import com.renratra.utils.sql.Select2;

import java.sql.Connection;
import java.util.List;

public class MetadataCreator {
	public static void main(String[] args) throws Exception {
		
		String url = "jdbc:postgresql://" + System.getProperty("dbserver.host", "dbserver.example") + ":5432/" + System.getProperty("dbserver.db", "sample_db");
		String user = System.getProperty("dbserver.user", "db_user");
		String password = "CHANGE_ME";
		
		Connection connection = Connector.getConnection(url, user, password);
		
		ModelProvider provider = ModelProvider.getProvider(connection);
		
		List<DBTable> tables = provider.getTables();
		
		DBManager dbm = new JDBCManager(url, user, password, 2, 1, new SQLQuery[0]);
		
		Executer executer = dbm.getSharedExecuter(MetadataCreator.class);
		
		// Registered under "DEFAULT_DBMANAGER" so code that looks the manager up through Singleton
		// gets this instance.
		Singleton.setInstance("DEFAULT_DBMANAGER", dbm);
		
		for (int t = 0; t < tables.size(); t++) {
			List<DBColumn> pk = tables.get(t).getPrimaryKey();
			
			System.out.println("TABLE: " + tables.get(t).get("NAME"));
			
			String tableName = tables.get(t).get("NAME").toString();
			Select select = new Select2(new String[] {"metadata_tabelas"}, new Integer[] {}, new Expression[] {}, new String[] {"id"}, new Field ("tabela").isEqual(tableName), null, null, null, null);
			
			Virtual2DArray array = executer.executeQuery(select);
			
			Integer idTabela = null;
			// No row matched the table name, so one is inserted. Cell (0,0) of the insert's result
			// is read as the new id and is needed to link the column rows.
			if (array.rowCount() == 0) {
				Insert insert = new Insert("metadata_tabelas", new Assignment[] {new Assignment("tabela", tableName), new Assignment("descricao", ""), new Assignment("descricao_longa", ""), new Assignment("activa", "y")});
				idTabela = (Integer) executer.executeQuery(insert).get(0, 0);
			} else {
				idTabela = (Integer)array.get(0, 0);
			}
			
			List<DBColumn> columns = tables.get(t).getColumns();
			for (int c = 0; c < columns.size(); c++) {
				// The flag is "y" only when the primary-key list contains this column object, as
				// decided by DBColumn's equality.
				String columnPK = pk.contains(columns.get(c)) ? "y" : "n";
				String columnName = (String)columns.get(c).get("NAME");
				String columnType = (String)columns.get(c).get("TYPE");
				Integer columnLength = (Integer)columns.get(c).get("LENGTH");
				System.out.println("\t" + (pk.contains(columns.get(c)) ? "*" : "") + columns.get(c).get("NAME") + "\t" + columns.get(c).get("TYPE"));
				// A column row is identified by both its table id and its column name, so columns
				// with the same name in different tables stay separate.
				select = new Select2(new String[] {"metadata_colunas"}, new Integer[] {}, new Expression[] {}, new String[] {"id"}, new Field ("tabela_id").isEqual(idTabela).and(new Field("coluna").isEqual(columnName)), null, null, null, null);
				array = executer.executeQuery(select);
				if (array.rowCount() == 0) {
					// Stores type, length, the pk flag and "table.column" as full_name. Example:
					// column "id" in table "users" gets full_name "users.id".
					Insert insert = new Insert("metadata_colunas", new Assignment[] {
							new Assignment("coluna", columnName),
							new Assignment("descricao", ""),
							new Assignment("descricao_longa", ""),
							new Assignment("tipo", columnType),
							new Assignment("dimensao", columnLength),
							new Assignment("tabela_id", idTabela),
							new Assignment("pk", columnPK),
							new Assignment("full_name", tableName + "." + columnName)});
					executer.executeQuery(insert);
				}
			}
			System.out.println("");
			
		}
	}
}
