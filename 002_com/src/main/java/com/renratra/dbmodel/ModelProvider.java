/*
 * Reads the table list first and closes that result set. Then, for each table, it runs two further
 * metadata queries, one for its columns and one for its primary key, and closes each before the
 * next one. Every query uses the connection's current catalog.
 */
package com.renratra.dbmodel;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The tables of a database as its JDBC metadata describes them.
 */
public class ModelProvider {

	private final Connection connection;

	private ModelProvider(Connection connection) {
		this.connection = connection;
	}

	public static ModelProvider getProvider(Connection connection) {
		return new ModelProvider(connection);
	}

	/**
	 * The tables of the connection's catalog, by name, each with its columns and primary key.
	 */
	public List<DBTable> getTables() throws SQLException {
		DatabaseMetaData meta = connection.getMetaData();
		List<DBTable> tables = new ArrayList<DBTable>();
		// The null schema and the "%" name pattern match every table in the catalog. The type
		// filter keeps only "TABLE" entries, so views and system tables are left out.
		ResultSet rs = meta.getTables(connection.getCatalog(), null, "%", new String[] {"TABLE"});
		while (rs.next()) {
			tables.add(new DBTable(rs.getString("TABLE_SCHEM"), rs.getString("TABLE_NAME")));
		}
		rs.close();
		for (DBTable table : tables) {
			String schema = (String)table.get("SCHEMA");
			String name = (String)table.get("NAME");
			rs = meta.getColumns(connection.getCatalog(), schema, name, "%");
			while (rs.next()) {
				// The column keeps its table name, because DBColumn equality compares table and
				// column name. COLUMN_SIZE is read with getInt, so a NULL size becomes 0.
				table.getColumns().add(new DBColumn(name, rs.getString("COLUMN_NAME"), rs.getString("TYPE_NAME"), rs.getInt("COLUMN_SIZE")));
			}
			rs.close();
			rs = meta.getPrimaryKeys(connection.getCatalog(), schema, name);
			while (rs.next()) {
				// Key columns carry only their name, and their type and length are null. Compare
				// them with getColumns entries through equals, which ignores type and length.
				table.getPrimaryKey().add(new DBColumn(name, rs.getString("COLUMN_NAME"), null, null));
			}
			rs.close();
		}
		return tables;
	}
}
