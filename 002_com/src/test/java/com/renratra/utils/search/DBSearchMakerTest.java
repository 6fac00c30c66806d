/*
 * Sets up a PostgreSQL test database from the plain and plain-like SQL resources plus a j5_pessoa
 * table of three people. The first test checks that DBTable reads the table's searchable columns
 * and closes the metadata result set it reads them from. The second runs the SQL that
 * DBSearchMaker builds directly over JDBC and checks the names returned for text, number, date and
 * range searches. The database URL reaches the program through the db.url.full system property,
 * and one test installs its own connection in Singleton under db_connection.
 */
package com.renratra.utils.search;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renratra.resources.EvoResourceLoader;
import com.renratra.utils.Singleton;
import com.renratra.utils.db.TestDatabase;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * DBTable reads the searchable columns of a table through the program's settings, and the
 * SQL that DBSearchMaker builds finds its rows by text, number and date in PostgreSQL.
 */
class DBSearchMakerTest {

	private static final String DB = "evo_test_i13_search";

	@BeforeAll
	static void table() throws Exception {
		// Fixes the default locale to Portugal's Portuguese for the whole run, so the numbers and
		// dates put into the SQL do not vary with the machine.
		Locale.setDefault(new Locale("pt", "PT"));
		TestDatabase.runOn(DB, EvoResourceLoader.loadResourceAsString("com/renratra/sql/postgresql/postgresql_plain.sql"),
				EvoResourceLoader.loadResourceAsString("com/renratra/sql/postgresql/postgresql_plain_like.sql"),
				"CREATE TABLE j5_pessoa (id serial primary key, nome varchar(40), idade int, peso numeric(5,1), "
						+ "nascimento date, pai_id int, nome_plain varchar(40), foto bytea, criado timestamp)",
				"INSERT INTO j5_pessoa (nome, idade, peso, nascimento) VALUES ('Ána Sá', 25, 60.5, '1990-02-01'), "
						+ "('Rui', 30, 80, '1983-12-24'), ('Joana', 30, 55, '2001-07-09')");
		System.setProperty("db.url.full", TestDatabase.url(DB));
	}

	/**
	 * Runs the query on a fresh connection and collects the first column of each row in the order
	 * returned.
	 */
	private static List<String> names(String sql) throws Exception {
		List<String> found = new ArrayList<String>();
		try (Connection c = DriverManager.getConnection(TestDatabase.url(DB), "postgres", "");
				Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql)) {
			while (rs.next()) {
				found.add(rs.getString(1));
			}
		}
		return found;
	}

	@Test
	void closesTheColumnListItReads() throws Exception {
		List<ResultSet> read = new ArrayList<ResultSet>();
		try (Connection real = DriverManager.getConnection(TestDatabase.url(DB), "postgres", "")) {
			DatabaseMetaData meta = real.getMetaData();
			// A proxy over the real metadata records every ResultSet it hands out, so the test can
			// check afterwards whether DBTable closed it.
			DatabaseMetaData kept = (DatabaseMetaData) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { DatabaseMetaData.class },
					(p, m, a) -> {
						Object result = m.invoke(meta, a);
						if (result instanceof ResultSet)
							read.add((ResultSet) result);
						return result;
					});
			// The Connection proxy returns the recording metadata for getMetaData and passes every
			// other call to the real connection.
			Singleton.setInstance("db_connection", Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class },
					(p, m, a) -> m.getName().equals("getMetaData") ? kept : m.invoke(real, a)));
			// Four columns are searchable, nome, idade, peso and nascimento; id, pai_id,
			// nome_plain, foto and criado are left out.
			assertEquals(4, new DBTable("j5_pessoa").getSearchFields().length);
			// The connection is removed before the assertion, so a failed check does not leave the
			// proxy installed for the other test.
			Singleton.setInstance("db_connection", null);
			// Only the first recorded result set is checked.
			assertTrue(read.get(0).isClosed());
		}
	}

	@Test
	void findsRowsByTextNumberAndDate() throws Exception {
		DBTable table = new DBTable("j5_pessoa");
		// The type codes come back parallel to the fields, one per column in the same order.
		assertArrayEquals(new String[] { "nome", "idade", "peso", "nascimento" }, table.getSearchFields());
		assertArrayEquals(new int[] { 3, 0, 1, 2 }, table.getSearchTypes());

		DBSearchMaker maker = new DBSearchMaker();
		// The search for ana s finds Ána Sá, so the text search ignores case and accents and
		// matches part of the name.
		assertEquals(List.of("Ána Sá"), names(maker.makeSearchSelectInTable(table, new Object[] { "ana s" }, "nome")));
		// The number 30 matches both people aged 30; groupSearch accepts a null entry among its
		// queries, and the names come back as Joana before Rui.
		assertEquals(List.of("Joana", "Rui"), names(maker.groupSearch(new String[] {
				maker.makeSearchSelectInTable(table, new Object[] { 30 }, "nome"), null })));
		// GregorianCalendar months count from zero, so month 11 is December: 24 December 1983,
		// Rui's birth date.
		assertEquals(List.of("Rui"), names(maker.makeSearchSelectInTable(table,
				new Object[] { new GregorianCalendar(1983, 11, 24).getTime() }, "nome")));

		// oan matches only Joana's name, idade 30 keeps her, and her birth date 2001-07-09 lies
		// between 2000-01-01 and 2002-01-01; the null given for peso does not filter her out.
		assertEquals(List.of("Joana"), names(maker.makeSearchSelectInColumnsNotNull("j5_pessoa",
				new String[] { "nome", "idade", "nascimento", "peso" },
				new Object[] { "oan", 30, new Object[] { new GregorianCalendar(2000, 0, 1).getTime(),
						new GregorianCalendar(2002, 0, 1).getTime() }, null },
				new String[] { " LIKE ", " = ", " BETWEEN ", " = " }, "nome")));
		// With null for pai_id and a range from 1 to null for foto, the result is still only Rui,
		// whose pai_id and foto are both null.
		assertEquals(List.of("Rui"), names(maker.makeSearchSelectInColumns("j5_pessoa", new String[] { "nome", "pai_id", "foto" },
				new Object[] { "Ru", null, new Object[] { 1, null } }, new String[] { " LIKE ", " = ", " BETWEEN " }, "nome")));
		// The range from 1 June 1955 to 1 January 1985 holds only Rui's birth date, 1983-12-24.
		assertEquals(List.of("Rui"), names(maker.makeSearchSelectInColumns("j5_pessoa", new String[] { "nascimento" }, new Object[] {
				new Object[] { new GregorianCalendar(1955, 5, 1).getTime(), new GregorianCalendar(1985, 0, 1).getTime() } },
				new String[] { " BETWEEN " }, "nome")));
		// A text value for idade, a column of type code 0, gives null instead of SQL.
		assertNull(maker.makeSearchSelectInTable("j5_pessoa", null, new String[] { "idade" }, new int[] { 0 },
				new Object[] { "texto" }, "nome"));
	}
}
