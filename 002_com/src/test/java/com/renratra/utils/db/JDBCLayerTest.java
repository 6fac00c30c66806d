/*
 * Builds SQL with the Select2, Select, Insert, Update, Delete, Begin, Commit and Rollback classes
 * and runs it through executers from one JDBCManager on the test PostgreSQL database. Executers
 * are taken by key: tests that share KEY use the same one, while the transaction test takes two
 * under other keys. This shows that rows not yet committed are seen only by the executer that
 * wrote them. Results come back as Virtual2DArray, and failures either reach a Retriever or are
 * thrown as DBException. The manager is opened once before all tests and closed after them.
 */
package com.renratra.utils.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.Begin;
import com.renratra.utils.sql.Commit;
import com.renratra.utils.sql.Delete;
import com.renratra.utils.sql.EvoQuery;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.Rollback;
import com.renratra.utils.sql.Select;
import com.renratra.utils.sql.Select2;
import com.renratra.utils.sql.Update;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The SQL builders run through an executer of a JDBCManager.
 */
class JDBCLayerTest {

	/**
	 * The test class itself is the key under which most tests share one executer.
	 */
	private static final Object KEY = JDBCLayerTest.class;
	private static DBManager manager;

	@BeforeAll
	static void connect() throws Exception {
		manager = new JDBCManager(TestDatabase.url(), "postgres", "", 5, 1, null);
	}

	@AfterAll
	static void close() throws Exception {
		manager.close();
	}

	/**
	 * Turns any cell into text, so counts compare as strings whatever numeric class the driver
	 * returns; null stays null.
	 */
	private static String cell(Virtual2DArray array, int row, int col) {
		Object value = array.get(row, col);
		return value == null ? null : value.toString();
	}

	@Test
	void selectJoinsFiltersAndOrders() throws Exception {
		TestDatabase.run("CREATE TABLE j3_country (id serial primary key, name varchar(40))",
				"CREATE TABLE j3_city (id serial primary key, name varchar(40), country_id int)",
				"CREATE TABLE j3_person (id serial primary key, name varchar(40), city_id int, active boolean, note varchar(40))",
				"INSERT INTO j3_country (name) VALUES ('Portugal')",
				"INSERT INTO j3_city (name, country_id) VALUES ('Porto', 1), ('Lua', NULL)",
				"INSERT INTO j3_person (name, city_id, active, note) VALUES ('Ana', 1, true, 'x'), ('Rui', 2, true, NULL), "
						+ "('Rosa', 1, false, 'x'), ('O''Neil', 1, true, 'z')");
		// Each join type and ON expression pairs with the table after the first, so j3_city is
		// joined INNER and j3_country LEFT OUTER, as the expected SQL shows.
		Select2 select = new Select2(new String[] { "j3_person", "j3_city", "j3_country" },
				new Integer[] { Select2.JOIN_INNER, Select2.JOIN_LEFT_OUTER },
				new Expression[] { new Field("city_id", "j3_person").isEqual(new Field("id", "j3_city")),
						new Field("j3_country.id").isEqual(new Field("j3_city.country_id")) },
				new String[] { "j3_person.name", "j3_country.name" },
				new Field("j3_person.active").isEqual(true)
						.and(new Field("j3_person.note").isDifferent("x").or(new Field("j3_person.name").isLike("R%"))),
				new String[] { "j3_person.name" }, null, null, null);
		assertEquals("SELECT j3_person.name, j3_country.name FROM j3_person"
				+ " INNER JOIN j3_city ON (j3_person.city_id = j3_city.id)"
				+ " LEFT OUTER JOIN j3_country ON (j3_country.id = j3_city.country_id)"
				+ " WHERE (j3_person.active = ? AND (j3_person.note <> ? OR j3_person.name LIKE ?))"
				+ " ORDER BY j3_person.name", select.getSQL());

		// Rosa is inactive, and Ana has note "x" and a name not starting with R, which leaves
		// O'Neil and Rui; Rui's city Lua has no country, so the outer join gives null.
		Virtual2DArray rows = manager.getSharedExecuter(KEY).executeQuery(select);
		assertEquals(2, rows.rowCount());
		assertEquals("O'Neil", rows.get(0, 0));
		assertEquals("Portugal", rows.get(0, 1));
		assertEquals("Rui", rows.get(1, 0));
		assertNull(rows.get(1, 1));

		// Ana and O'Neil qualify in city 1 and Rui in city 2, while Rosa is inactive with note
		// "x", so the counts are 2 and 1 with city 1 first.
		Virtual2DArray counts = manager.getSharedExecuter(KEY).executeQuery(new Select(new String[] { "j3_person" },
				new String[] { "city_id", "count(*)" }, new Field("note").isEqual(null).or(new Field("active").isEqual(true)),
				new String[] { "city_id" }, new String[] { "city_id" }));
		assertEquals("1", cell(counts, 0, 0));
		assertEquals("2", cell(counts, 0, 1));
		assertEquals("1", cell(counts, 1, 1));
	}

	@Test
	void insertGivesTheKeyThenUpdateAndDelete() throws Exception {
		TestDatabase.run("CREATE TABLE j4_item (id serial primary key, name varchar(40), qty int)");
		Executer executer = manager.getSharedExecuter(KEY);
		// An insert run through executeQuery returns the new serial id in cell (0, 0), and ids
		// start at 1 in the fresh table; a column can be given as a name or as a Field.
		Virtual2DArray key = executer.executeQuery(new Insert("j4_item",
				new Assignment[] { new Assignment("name", "um"), new Assignment(new Field("qty"), 1) }));
		assertEquals(1, (Integer) key.get(0, 0));
		// A null value is accepted for qty.
		key = executer.executeQuery(new Insert("j4_item", new Assignment[] { new Assignment("name", "dois"), new Assignment("qty", null) }));
		assertEquals(2, (Integer) key.get(0, 0));

		executer.executeQuery(new Update("j4_item", new Assignment[] { new Assignment("qty", 5) }, new Field("id").isEqual(2)));
		executer.executeQuery(new Delete("j4_item", new Field("id").isEqual(1)));
		// After row 2's qty is set to 5 and row 1 is deleted, sum(qty) is 5, and getValue gives
		// that first column rather than the count of 1.
		EvoQuery sum = new EvoQuery(executer, new Select("SELECT sum(qty), count(*) FROM j4_item"));
		assertEquals("5", sum.getValue().toString());
		// hasValue is false because the select for the deleted id 1 finds no row.
		assertFalse(new EvoQuery(executer, new Select(new String[] { "j4_item" }, new String[] { "id" },
				new Field("id").isEqual(1))).hasValue());
	}

	@Test
	void beginCommitAndRollbackThroughOneExecuter() throws Exception {
		TestDatabase.run("CREATE TABLE j4_tx (id serial primary key, name varchar(40))");
		// Two keys give two executers; a row inserted after BEGIN is counted by its own executer
		// but not by the other until COMMIT.
		Executer executer = manager.getSharedExecuter("tx");
		Executer other = manager.getSharedExecuter("other");
		Select count = new Select("SELECT count(*) FROM j4_tx");

		// Both the shared Begin.BEGIN constant and a new Begin start a transaction on this
		// executer.
		executer.executeQuery(Begin.BEGIN);
		executer.executeQuery(new Insert("j4_tx", new Assignment[] { new Assignment("name", "desfeito") }));
		assertEquals("1", cell(executer.executeQuery(count), 0, 0));
		assertEquals("0", cell(other.executeQuery(count), 0, 0));
		executer.executeQuery(Rollback.ROLLBACK);
		assertEquals("0", cell(executer.executeQuery(count), 0, 0));

		executer.executeQuery(new Begin());
		executer.executeQuery(new Insert("j4_tx", new Assignment[] { new Assignment("name", "feito") }));
		executer.executeQuery(Commit.COMMIT);
		assertEquals("1", cell(other.executeQuery(count), 0, 0));
	}

	@Test
	void arrayValueInsertsOneRowPerElementAndAnEmptyOneNothing() throws Exception {
		TestDatabase.run("CREATE TABLE j4_link (id serial primary key, role_id int, permission_id int, remove boolean)");
		Executer executer = manager.getSharedExecuter(KEY);
		// An Integer[] value makes the insert write one row per element: role 7 with permissions
		// 3, 4 and 5. The empty array for role 8 writes no row at all.
		executer.executeQuery(new Insert("j4_link", new Assignment[] { new Assignment("role_id", 7),
				new Assignment("permission_id", new Integer[] { 3, 4, 5 }), new Assignment("remove", false) }));
		executer.executeQuery(new Insert("j4_link", new Assignment[] { new Assignment("role_id", 8),
				new Assignment("permission_id", new Integer[0]), new Assignment("remove", false) }));
		// Ordered by permission_id, the last of the three rows is (7, 5), and the count of 3 shows
		// that role 8 added nothing.
		Virtual2DArray rows = executer.executeQuery(new Select(new String[] { "j4_link" }, new String[] { "role_id", "permission_id" },
				new Field("remove").isEqual(Boolean.FALSE), new String[] { "permission_id" }, null));
		assertEquals(3, rows.rowCount());
		assertEquals(7, (Integer) rows.get(2, 0));
		assertEquals(5, (Integer) rows.get(2, 1));
	}

	@Test
	void failuresGoToTheRetrieverOrAreThrown() throws Exception {
		Executer executer = manager.getSharedExecuter(KEY);
		List<Object> heard = new ArrayList<Object>();
		// setResults records the first cell and setException the exception, in the order the calls
		// arrive.
		Retriever retriever = new Retriever() {
			public void setResults(Virtual2DArray results) { heard.add(results.get(0, 0)); }
			public void setException(Exception ex) { heard.add(ex); }
		};
		// With a Retriever the failing query does not throw; its DBException goes to setException
		// instead.
		executer.executeQuery(new Select("SELECT 'ok'"), retriever);
		executer.executeQuery(new Select("SELECT * FROM j4_missing"), retriever);
		assertEquals("ok", heard.get(0));
		assertTrue(heard.get(1) instanceof DBException);
		// With a null Retriever the same failure is thrown as a DBException.
		assertThrows(DBException.class, () -> executer.executeQuery(new Select("SELECT * FROM j4_missing"), null));
	}
}
