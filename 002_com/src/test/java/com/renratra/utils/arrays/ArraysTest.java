/*
 * Exercises the two-dimensional array containers. ResultSet2DArray is tested over live PostgreSQL
 * result sets: a scrollable set is read on the array's timer, and a forward-only set is read whole
 * as the array is built. The in-memory Sparse2DArray, Object2DArray, its transposed view and
 * FormatedDate2DArray are tested as well. Each database test creates its own table through
 * TestDatabase, and cells are read by row and column index or by column name.
 */
package com.renratra.utils.arrays;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renratra.utils.db.TestDatabase;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

/**
 * The result containers.
 */
class ArraysTest {

	@Test
	void resultSetArrayReadsEveryRowOnItsTimerAndThenCloses() throws Exception {
		TestDatabase.run("CREATE TABLE j5_row (id int, name varchar(20))",
				"INSERT INTO j5_row SELECT g, 'n' || g FROM generate_series(1, 30) g",
				"UPDATE j5_row SET name = 'Jo\\u00e3o' WHERE id = 1");
		try (Connection c = DriverManager.getConnection(TestDatabase.url(), "postgres", "")) {
			ResultSet rs = c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)
					.executeQuery("SELECT id, name FROM j5_row ORDER BY id");
			// The timeout is static, so it is set to 1 only around this construction and restored
			// to 180 at once; the test relies on the array taking the value when it is built.
			ResultSet2DArray.setTimeout(1);
			ResultSet2DArray array = new ResultSet2DArray(rs);
			ResultSet2DArray.setTimeout(60 * 3);
			// A cell can be read right after construction, before the array has closed the result
			// set.
			assertEquals("n5", array.get(4, 1));
			// Polls for up to ten seconds (100 x 100 ms) until the array's timer has closed the
			// result set.
			for (int i = 0; i < 100 && !rs.isClosed(); i++)
				Thread.sleep(100);
			assertTrue(rs.isClosed());
			// After the close, all 30 rows are still served, including a read by the upper-case
			// column name ID.
			assertEquals(30, array.rowCount());
			assertEquals(30, (Integer) array.get(29, "ID"));
			assertEquals("Jo\u00e3o", array.get(0, 1));
		}
	}

	@Test
	void resultSetArrayReadsAForwardOnlySetWholeClosesItAndWritesItsUpdates() throws Exception {
		TestDatabase.run("CREATE TABLE j5_upd (id int primary key, name varchar(20))", "INSERT INTO j5_upd VALUES (1, 'a'), (2, 'b')");
		try (Connection c = DriverManager.getConnection(TestDatabase.url(), "postgres", "")) {
			// a blob stream that reports only its first part as available
			ResultSet real = c.createStatement().executeQuery("SELECT '\\x010203'::bytea");
			// The proxy forwards every ResultSet call to the real set except getBinaryStream,
			// which returns two joined streams; the array must read to the end of the stream to
			// get all of 1, 2, 3.
			ResultSet2DArray blobs = new ResultSet2DArray((ResultSet) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] { ResultSet.class }, (p, m, a) -> m.getName().equals("getBinaryStream")
							? new SequenceInputStream(new ByteArrayInputStream(new byte[] { 1, 2 }), new ByteArrayInputStream(new byte[] { 3 }))
							: m.invoke(real, a)));
			// A forward-only set is closed once construction returns.
			assertTrue(real.isClosed());
			assertArrayEquals(new byte[] { 1, 2, 3 }, (byte[]) blobs.get(0, 0));

			// An updatable scroll-insensitive set lets set write through to the table, which a
			// fresh query then confirms.
			ResultSet2DArray rows = new ResultSet2DArray(c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE)
					.executeQuery("SELECT id, name FROM j5_upd ORDER BY id"));
			// Row 0, column 1 is the name of id 1; the other row keeps "b".
			rows.set(0, 1, "novo");
			assertEquals("b", rows.get(1, 1));
			ResultSet check = c.createStatement().executeQuery("SELECT name FROM j5_upd WHERE id = 1");
			check.next();
			assertEquals("novo", check.getString(1));
		}
	}

	@Test
	void sparseObjectTransposedAndFormatedDateArraysGiveTheirCells() {
		// Setting a cell in row 2 makes the array three rows long, and appendEmptyRow adds a
		// fourth.
		Sparse2DArray sparse = new Sparse2DArray(2);
		sparse.set(2, 1, "x");
		sparse.appendEmptyRow();
		assertEquals(4, sparse.rowCount());
		assertNull(sparse.get(0, 0));
		// Reads outside the filled range give null instead of throwing.
		assertNull(sparse.get(9, 9));
		// Deleting row 0 moves the "x" from row 2 up to row 1.
		sparse.deleteRow(0);
		assertEquals("x", sparse.get(1, 1));

		Object2DArray objects = new Object2DArray(new Object[][] { { 1, 2, 3 }, { 4, 5, 6 } });
		// The view swaps indices: the 2 x 3 source gives 3 rows, transposed (2, 1) is source (1,
		// 2) = 6, and getObjects is laid out the same way.
		Virtual2DArrayTransposed transposed = new Virtual2DArrayTransposed(objects);
		assertEquals(3, transposed.rowCount());
		assertEquals(6, transposed.get(2, 1));
		assertEquals(3, transposed.getObjects()[2][0]);

		Date date = new GregorianCalendar(2024, 4, 17).getTime();
		// Column 1 holds each row's date and column 2 its format; the format column leaves the
		// view, giving two columns, "~YYYY" gives "~ 2024", and a null date stays null.
		FormatedDate2DArray dates = new FormatedDate2DArray(
				new Object2DArray(new Object[][] { { "a", date, "YYYY" }, { "b", date, "~YYYY" }, { "c", null, null } }), 1, 2);
		assertEquals(2, dates.columnCount());
		assertEquals("2024", dates.get(0, 1));
		assertEquals("~ 2024", dates.get(1, 1));
		assertEquals("c", dates.get(2, 0));
		assertNull(dates.get(2, 1));
		// With the format in column 0 only the date column is left, and a date stored through set
		// is shown in that row's format.
		dates = new FormatedDate2DArray(new Object2DArray(new Object[][] { { "YYYY", date } }), 1, 0);
		dates.set(0, 0, new GregorianCalendar(2025, 0, 1).getTime());
		assertEquals("2025", dates.get(0, 0));
	}
}
