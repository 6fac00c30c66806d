/*
 * Creates the paises table, inserts three countries and registers a JDBCManager on the test
 * database as the default DBManager singleton, from which CountryProvider reads. One nationality
 * lookup runs before the lists are read and one after. Countries come back sorted by name, and the
 * nationality list leaves out the empty nationality.
 */
package com.renratra.swing.component.paises;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renratra.resources.EvoResourceLoader;
import com.renratra.utils.Singleton;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.JDBCManager;
import com.renratra.utils.db.TestDatabase;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Countries and nationalities from the paises table.
 */
class CountryProviderTest {

	@Test
	void readsPaisesAndFindsANationalityBeforeAndAfterTheListIsLoaded() throws Exception {
		TestDatabase.run(EvoResourceLoader.loadResourceAsString("sql/paises.sql"),
				"INSERT INTO paises (descricao, nacionalidade) VALUES ('Portugal', 'Portuguesa'), ('Espanha', 'Espanhola'), ('Antártida', '')");
		DBManager dbm = new JDBCManager(TestDatabase.url(), "postgres", "", 2, 1, null);
		Singleton.setInstance("DEFAULT_DBMANAGER", dbm);
		try {
			CountryProvider provider = CountryProvider.getInstance();
			// Relies on a freshly created table, where insertion order gives Portugal ID 1 and
			// Espanha ID 2.
			assertEquals(1, provider.getNationalityID("Portuguesa").getID());

			List<IDObject> countries = provider.getCountryList();
			assertEquals("[Antártida, Espanha, Portugal]", countries.toString());
			assertEquals("[Espanhola, Portuguesa]", provider.getNationalityList().toString());
			assertEquals(2, provider.getNationalityID("Espanhola").getID());
		} finally {
			// Closed in finally so the manager's connections are released even when an assertion
			// fails.
			dbm.close();
		}
	}
}
