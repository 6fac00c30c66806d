/*
 * Checks StatementPool against the test PostgreSQL database: asking twice for the same SQL text
 * returns the same holder, and a statement prepared that way runs. After the connection is closed,
 * preparing new text gives null, while the text already pooled still returns its holder.
 */
package com.renratra.utils.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.renratra.utils.db.TestDatabase;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

/**
 * One prepared statement per SQL text.
 */
class StatementPoolTest {

	@Test
	void preparesEachTextOnceAndCachesNoFailure() throws Exception {
		Connection connection = DriverManager.getConnection(TestDatabase.url(), "postgres", "");
		StatementPool pool = new StatementPool(new PreparedStatementFactory(connection));
		PreparedStatementHolder holder = pool.getPreparedStatement("SELECT ?::int + 1");
		// The same SQL text must return the very same holder, not a new preparation.
		assertSame(holder, pool.getPreparedStatement("SELECT ?::int + 1"));
		PreparedStatement ps = holder.getPreparedStatement();
		// The parameter 41 is cast to int in SQL, so the query returns 41 + 1 = 42.
		ps.setInt(1, 41);
		try (ResultSet rs = ps.executeQuery()) {
			rs.next();
			assertEquals(42, rs.getInt(1));
		}

		connection.close();
		// Preparing on a closed connection fails, and the pool returns null instead of keeping a
		// holder for that text.
		assertNull(pool.getPreparedStatement("SELECT 2"));
		// The failure does not disturb the cache: the text pooled before still returns its
		// original holder, even though the connection is closed.
		assertSame(holder, pool.getPreparedStatement("SELECT ?::int + 1"));
	}
}
