/*
 * Presents a JDBC ResultSet as a row-and-column table, copying each row into an in-memory cache
 * the first time it is read. Result sets of any type other than TYPE_SCROLL_INSENSITIVE are read
 * fully in the constructor. Scroll-insensitive ones are read on demand through absolute
 * positioning, and a timed event scheduled at construction reads the rest. Each newly cached row
 * raises a counter; once it equals the known row count, checkClosed records the column names,
 * closes the statement and result set and cancels the timed event. From then on reads come from
 * the cache and set is refused.
 */
package com.renratra.utils.arrays;

import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.strings.UnicodeChecker;
import com.renratra.utils.timer.TimedEvent;
import com.renratra.utils.timer.Timer;

import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;


public class ResultSet2DArray implements Virtual2DArray, TimedEvent {

	/**
	 * 60*3 = 180 seconds, used unless setTimeout changes it.
	 */
	private static final int DEFAULT_DELAY_S = 60*3;
	/**
	 * Static, so shared by every instance; it is read only when a new instance schedules its timed
	 * event.
	 */
	private static int delaySeconds = DEFAULT_DELAY_S;

	private final int COLUMNS;
	/**
	 * -1 means the row count is not known yet; readAll, rowCount, or a read that lands on or past
	 * the last row fixes it.
	 */
	private int totalRows = -1;
	/**
	 * Counts rows copied into the cache; each row is counted once because a cached row is never
	 * fetched again.
	 */
	private int cacheCount = 0;
	private final ResultSet results;
	/**
	 * Indexed by zero-based row; slots for rows not yet read hold null.
	 */
	private final ArrayList<Object[]> cache = new ArrayList<Object[]>();
	/**
	 * Maps a lowercase column name to its zero-based index, filled on lookup and completed before
	 * closing so name lookups still work afterwards.
	 */
	private final Map<String, Integer> columns = new HashMap<>();
	/**
	 * These three arrays use zero-based column indexes, while JDBC calls add 1.
	 */
	private final int[] types;
	private final boolean[] translatable;
	private final boolean[] blobable;
	private boolean scrollSensitive;
	private boolean aborted = false;

	private boolean translateUnicodeEscapes = true;

	public ResultSet2DArray(ResultSet rs) throws SQLException {
		super();
		this.results = rs;
		ResultSetMetaData rsmd = rs.getMetaData();
		this.COLUMNS = rsmd.getColumnCount();
		this.types = new int[COLUMNS];
		this.translatable = new boolean[COLUMNS];
		this.blobable = new boolean[COLUMNS];

		for (int i = 0; i < COLUMNS; i++) {
			int type = rsmd.getColumnType(i+1);
			types[i] = type;
			translatable[i] = type == Types.CHAR || type == Types.VARCHAR || type == Types.LONGVARCHAR;
			blobable[i] = type == Types.BLOB || type == Types.LONGVARBINARY || type == Types.VARBINARY || type == Types.BINARY;
		}

		// Any type other than TYPE_SCROLL_INSENSITIVE, TYPE_FORWARD_ONLY included, takes the eager
		// path.
		scrollSensitive = (rs.getType() != ResultSet.TYPE_SCROLL_INSENSITIVE);

		if (scrollSensitive) {
			readAll();
		}
		else {
			// rows are fetched lazily; the timer event reads the remainder
			Timer.scheduleEvent(this,delaySeconds);
		}
	}

	/**
	 * Affects only instances constructed afterwards.
	 */
	public static void setTimeout(int seconds) {
		delaySeconds = seconds;
	}

	public void setUnicode(boolean translate) {
		this.translateUnicodeEscapes = translate;
	}


	/**
	 * The name is lowercased first; an unknown name leaves the index at -1, so the positional get
	 * throws a column-out-of-bounds exception.
	 */
	public Object get(int row, String col) throws SQLException {
		col = col.toLowerCase();
		Integer columnIndex = getColumnIndexForName(col);

		int index = -1;
		if (columnIndex != null)
			index = columnIndex;
		return get(row, index);
	}

	public <RETURN_TYPE> RETURN_TYPE get(int row, int col) {
																					// The row is checked against totalRows only once it
																					// is known; before that, overshoot is detected by
																					// absolute below.
																					if (col >= COLUMNS || col < 0)
																						throw new RuntimeException("Virtual2DArray column out of bounds: " + col + " / " + COLUMNS);
																					if ((totalRows != -1 && row >= totalRows) || row < 0) {
																						throw new RuntimeException("Virtual2DArray row out of bounds: " + row + " / " + totalRows);
																					}
		if (row>=cache.size() || cache.get(row) == null) {
			Object[] rowValues = new Object[COLUMNS];
			try {
				// absolute is 1-based and returns false past the end; last() then supplies the
				// real count for the message and for later checks.
				if (!results.absolute(row+1)) {
					results.last();
					totalRows = results.getRow();
					throw new RuntimeException("Virtual2DArray row out of bounds: " + row + " / " + totalRows);
				}
				for (int i = 0; i < COLUMNS; i++) {
					if (blobable[i])
						rowValues[i] = readBlob(results, i + 1);
					else {
						Object value = null;
						// SMALLINT values are stored as Short rather than whatever getObject
						// returns, and stay null for SQL NULL.
						if (types[i] == Types.SMALLINT) {
							if (results.getObject(i+1) != null)
								value = results.getShort(i+1);
						}
						else
							value = results.getObject(i+1);
						rowValues[i] = getObject(value);
					}
				}
			} catch (SQLException ex) {
				// A failing read is only logged; the row is still cached with the columns read so
				// far and null for the rest.
				ErrorLogger.logException(ex);
			}


			// Example: reading row 4 with a cache of size 2 reserves room for 14 entries, pads
			// slots 2 to 4 with null and stores the row at index 4.
			if (row>=cache.size()) {
				cache.ensureCapacity(row+10);
			}
			while (row>=cache.size())
				cache.add(null);
			cache.set(row, rowValues);
			// Closing happens when this count reaches totalRows.
			cacheCount++;

			// Landing on the last row fixes the count without a separate last() call.
			if (totalRows==-1) {
				try {
					if (results.isLast())
						totalRows = results.getRow();
				} catch (SQLException ex) {
					throw new RuntimeException(ex);
				}
			}
			checkClosed();
			// The timed event is reset only if checkClosed has not just cancelled it.
			if (!aborted)
				Timer.resetEvent(this);
		}
		else
			checkClosed();
		// Character columns pass through UnicodeChecker.parseFromUnicode on every read when
		// translation is on; the cache keeps the untranslated string.
		if (translatable[col] && translateUnicodeEscapes && cache.get(row)[col] != null)
			return (RETURN_TYPE)UnicodeChecker.parseFromUnicode((String)cache.get(row)[col]);
		else
			return (RETURN_TYPE)cache.get(row)[col];
	}

	/**
	 * Acts only while not aborted and once every row is cached, for example totalRows 3 and
	 * cacheCount 3.
	 */
	private void checkClosed() {
		if (!aborted && cacheCount==totalRows) {
			try {
				// Every column name is recorded now, since getColumnIndexForName falls back to
				// findColumn on the result set, which is closed below.
				if (COLUMNS!=columns.size()) {
					ResultSetMetaData rsmd = results.getMetaData();
					for (int i = 0; i < COLUMNS; i++) {
						columns.put(rsmd.getColumnName(i+1).toLowerCase(), i);
					}
				}

				// The statement is closed before the result set; failures whose message mentions a
				// closed ResultSet are only printed.
				Statement stm = results.getStatement();
				if ((stm != null) && (!stm.isClosed())) {
					try {
						stm.close();
					}catch (SQLException e) {
						if(e.getMessage().contains("not allowed after ResultSet closed"))
							System.out.println("not allowed after ResultSet closed");
					}
					catch (Exception e) {
						if(e.getMessage().contains("not allowed after ResultSet closed"))
							System.out.println("not allowed after ResultSet closed");
						else
							throw new SQLException(e);
					}
					catch (Throwable e) {
						if(e.getMessage().contains("not allowed after ResultSet closed"))
							System.out.println("not allowed after ResultSet closed");
					}
				}
				if ((results != null) && (!results.isClosed()))
					results.close();
				Timer.abortEvent(this);
				// Setting aborted keeps later calls from closing again or resetting the timed
				// event.
				aborted = true;
			} catch (SQLException ex) {
				throw new RuntimeException(ex);
			}
		}
	}

	/**
	 * get() checks bounds and caches the row before the cursor is moved. The cache changes only
	 * after the row is updated in the database.
	 */
	public void set(int row, int col, Object value) {
		// Once every row is cached the result set is closed, which readAll always brings about, so
		// writes work only on a scroll-insensitive set that is still partly unread.
		if (aborted)
			throw new RuntimeException("ResultSet already closed.");

		get(row, col);

		try {
			// get may have left the cursor elsewhere or not moved it, so the row is positioned
			// again before updating.
			results.absolute(row+1);
			results.updateObject(col+1, value);
			results.updateRow();
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}

		// Reached only after updateRow succeeds, so a failed update leaves the cache unchanged.
		cache.get(row)[col] = value;
	}

	@Override
	public int columnCount() {
		return COLUMNS;
	}

	@Override
	public int rowLength() {
		return columnCount();
	}

	@Override
	public int rowCount() {
		// Only the first call does work; afterwards the stored count is returned.
		if (totalRows == -1) {
			try {

				// For 25 rows getRow gives 25, and the last row, index 24, is then cached through
				// get.
				results.last();
				totalRows = results.getRow();

				if (totalRows >  0) {
					cache.ensureCapacity(totalRows);
					get(totalRows-1, 0);
				}

			} catch (SQLException ex) {
				throw new RuntimeException(ex);
			}
			// If get just closed everything the event is cancelled; otherwise it is reset.
			if (!aborted)
				Timer.resetEvent(this);
			else
				Timer.abortEvent(this);
			// With zero rows nothing is fetched, so cacheCount 0 equals totalRows 0 here and the
			// result set closes.
			checkClosed();
		}
		return totalRows;
	}

	@Override
	public int columnLength() {
		return rowCount();
	}


	@Override
	public Object[][] getObjects() {
		// columnLength() makes totalRows known before the loop uses it.
		Object[][] result = new Object[columnLength()][COLUMNS];
		int i=0, j=0;
		try {
			// Every cell is read through get, so uncached rows are fetched and the result set
			// closes after the last one.
			for (i = 0; i < totalRows; i++)
				for (j = 0; j < COLUMNS; j++)
					result[i][j] = get(i, j);
		}
		catch(RuntimeException e) {
			// The indexes locate the failing cell before the exception is passed on.
			ErrorLogger.log("ResultSet2DArray.getObjects failed at position "+i+"/"+j);
			throw e;
		}

		return result;
	}

	public int getColumnType(int col) {
		return types[col];
	}

	@Override
	public void executeAction() throws Exception {
		if (!aborted) {
			int i=0, j=0;
			try {
				columnLength();

				for (i = 0; i < totalRows; i++)
					for (j = 0; j < COLUMNS; j++)
						get(i, j);
			}
			catch (RuntimeException e) {
				ErrorLogger.log("ResultSet2DArray.executeAction failed at position "+i+"/"+j);
				throw e;
			}
		}
	}


	/**
	 * Returns null for SQL NULL and an empty array if reading throws.
	 */
	private byte[] readBlob(ResultSet result, int col) throws SQLException {
		byte data[] = null;
		InputStream in = result.getBinaryStream(col);
		if (in != null) {
			try {
				// The whole stream is read into memory at once.
				byte bytes[] = in.readAllBytes();
				in.close();
				data = bytes;
			} catch (IOException ex) {
				data = new byte[]{};
			}
		}
		return data;
	}

	/**
	 * Returns its argument unchanged; every non-blob value passes through it.
	 */
	private Object getObject(Object o) {
		return o;
	}

	protected void readAll() throws SQLException {
		// Called from the constructor before any row is read, so rows are appended in order from
		// the first; unlike get, SMALLINT values are kept as getObject returns them.
		while (results.next()) {
			Object[] rowValues = new Object[COLUMNS];
			for (int n=0;n<rowValues.length;n++) {
				if (blobable[n])
					rowValues[n] = readBlob(results, n+1);
				else {
					rowValues[n] = getObject(results.getObject(n+1));
				}
			}
			cache.add(rowValues);
		}
		// Sets totalRows so later bounds checks see every cached row, and the count checkClosed compares.
		totalRows = cacheCount = cache.size();
		checkClosed();
	}

	@Override
	public void deleteRow(int row) {
		throw new RuntimeException("Method not implemented");
	}

	@Override
	public void appendEmptyRow() {
		throw new RuntimeException("Method not implemented");
	}

	/**
	 * Names arrive lowercased when called through get; a miss is resolved with findColumn, 1-based
	 * and so reduced by one, and remembered, while a failure is logged and null returned.
	 */
	public Integer getColumnIndexForName(String name) {
		Integer index = columns.get(name);
		if (index == null) {
			try {
				index = results.findColumn(name)-1;
				columns.put(name, index);
			} catch (SQLException ex) {
				ErrorLogger.logException(ex);
			}
		}

		return index;
	}
}
