/*
 * Seeds a database with the metadata schema and one user table, runs MetadataCreator.main twice
 * with the dbserver properties set, then reads the metadata tables back through rows. The checks
 * cover the list of tables, each column's type, size and key flag, and a total column count that
 * would grow if the second run added duplicates.
 */
package com.renratra.dbmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renratra.utils.db.TestDatabase;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * MetadataCreator.main describes every table of the database in metadata_tabelas and
 * metadata_colunas (schema from sql/metadata.sql); a second run adds nothing.
 */
class MetadataCreatorTest {

	private static final String DB = "evo_test_i17_j12";

	@Test
	void mainFillsTheMetadataTablesOnce() throws Exception {
		try (InputStream in = getClass().getResourceAsStream("/sql/metadata.sql")) {
			TestDatabase.runOn(DB, new String(in.readAllBytes(), StandardCharsets.UTF_8),
					"CREATE TABLE j12_pessoa (id serial PRIMARY KEY, nome varchar(40), idade int)");
		}
		System.setProperty("dbserver.host", "127.0.0.1");
		System.setProperty("dbserver.db", DB);
		System.setProperty("dbserver.user", "postgres");
		try {
			// The second run must find the existing rows and add none; the count check at the end
			// would catch duplicates.
			MetadataCreator.main(new String[0]);
			MetadataCreator.main(new String[0]);
		} finally {
			System.clearProperty("dbserver.host");
			System.clearProperty("dbserver.db");
			System.clearProperty("dbserver.user");
		}

		// The metadata tables are described as well, so three tables are listed, each marked y.
		assertEquals(List.of("j12_pessoa|y", "metadata_colunas|y", "metadata_tabelas|y"),
				rows("SELECT tabela || '|' || activa FROM metadata_tabelas ORDER BY id"));
		// The id column keeps the name serial, the int column is listed as int4, and varchar keeps
		// its declared length 40; only id is marked as key.
		assertEquals(List.of("j12_pessoa.id|serial|10|y", "j12_pessoa.idade|int4|10|n", "j12_pessoa.nome|varchar|40|n"),
				rows("SELECT c.full_name || '|' || c.tipo || '|' || c.dimensao || '|' || c.pk FROM metadata_colunas c "
						+ "JOIN metadata_tabelas t ON t.id = c.tabela_id WHERE t.tabela = 'j12_pessoa' ORDER BY c.coluna"));
		// 17 columns over the three tables; three belong to j12_pessoa, so the two metadata tables
		// account for 14.
		assertEquals(List.of("17"), rows("SELECT count(*) FROM metadata_colunas"));
	}

	private static List<String> rows(String sql) throws Exception {
		// Collects the first column of each row as text, in query order.
		List<String> rows = new ArrayList<String>();
		try (Connection c = DriverManager.getConnection(TestDatabase.url(DB), "postgres", "");
				ResultSet rs = c.createStatement().executeQuery(sql)) {
			while (rs.next()) {
				rows.add(rs.getString(1));
			}
		}
		return rows;
	}
}
