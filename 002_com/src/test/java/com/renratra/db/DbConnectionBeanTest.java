/*
 * Checks that ConnectionIdentity equality and hash ignore the password but depend on the user,
 * that getIdentity throws when no user was given, and that DbConnectionBean splits a JDBC URL into
 * server, port and database.
 */
package com.renratra.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.renratra.entity.utils.ConnectionIdentity;

import org.junit.jupiter.api.Test;

/**
 * Connection descriptors.
 */
class DbConnectionBeanTest {

	@Test
	void identityIsUserAtUrlAndTheBeanReadsServerPortAndDatabaseFromTheUrl() {
		ConnectionIdentity a = new ConnectionIdentity("jdbc:postgresql://127.0.0.1:5432/evo", "postgres");
		a.setPassword("um");
		ConnectionIdentity b = new ConnectionIdentity("jdbc:postgresql://127.0.0.1:5432/evo", "postgres");
		b.setPassword("outro");
		// The passwords differ yet the identities are equal and hash alike, so the password takes
		// no part in identity.
		assertEquals(a, b);
		assertEquals(a.hashCode(), b.hashCode());
		assertNotEquals(a, new ConnectionIdentity("jdbc:postgresql://127.0.0.1:5432/evo", "admin"));
		// The one-argument constructor gives no user, and getIdentity then throws.
		assertThrows(RuntimeException.class, () -> new ConnectionIdentity("jdbc:postgresql://127.0.0.1:5432/evo").getIdentity());

		DbConnectionBean bean = new DbConnectionBean();
		// The query string after the database name is left out of what getDatabase returns.
		bean.setUrl("jdbc:postgresql://127.0.0.1:5432/evo?ssl=false");
		assertEquals("127.0.0.1", bean.getServer());
		assertEquals("5432", bean.getPort());
		assertEquals("evo", bean.getDatabase());
	}
}
