/*
 * Exercises EvoDataProvider with entity classes on two related tables that are created once before
 * all tests. The provider is registered as a singleton, and the entities are then saved, refreshed
 * and deleted without naming it. The tests cover saving a person together with an unsaved city,
 * listeners that fire only on success, loading by id, field and filter, XML output, rollback of a
 * failed save, join rows shown as a table, and loadAll through PersistenceProvider. All tests
 * share one database and provider, so their checks pick out their own rows by name or id.
 */
package com.renratra.entity.evo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.renratra.entity.ForeignKey;
import com.renratra.entity.evo.sample.CityData;
import com.renratra.entity.evo.sample.PersonData;
import com.renratra.entity.utils.ConnectionIdentity;
import com.renratra.persistence.PersistenceProvider;
import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.EvoJoinObject2DArray;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.JDBCManager;
import com.renratra.utils.db.TestDatabase;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Select2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jdom.Element;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Entity classes shaped like the generated ones
 * (XData extends inner.X extends EvoDataObject) on tables j1_city and j1_person.
 */
class EvoDataProviderTest {

	private static final String DB = "evo_test_i5";
	/**
	 * Shared by all tests and closed once after them.
	 */
	private static EvoDataProvider provider;

	@BeforeAll
	static void tables() throws Exception {
		TestDatabase.runOn(DB, "CREATE TABLE j1_city (id serial primary key, name varchar(40))",
				"CREATE TABLE j1_person (id serial primary key, name varchar(40), age int, city_id int references j1_city, "
						+ "created timestamp default now())");
		ConnectionIdentity identity = new ConnectionIdentity(TestDatabase.url(DB), "postgres");
		provider = new EvoDataProvider(identity);
		// Registered before any test runs; the entities below are saved without being given a
		// provider.
		Singleton.setInstance("DEFAULT_EVO_DATA_PROVIDER", provider);
	}

	@AfterAll
	static void close() throws Exception {
		provider.close();
	}

	@Test
	void savesLoadsFollowsReferencesRefreshesDeletesAndWritesXml() throws Exception {
		CityData porto = new CityData();
		porto.setName("Porto");
		PersonData ana = new PersonData();
		ana.setName("Ana");
		ana.setAge(30);
		// The city is referenced but not saved; saving the person must save it too, as the id
		// checks below show.
		ana.setToCity_id(porto);
		List<EvoDataObject<?>> saved = new ArrayList<EvoDataObject<?>>();
		// The listener collects each object reported as saved.
		ana.registerListener(saved::add);
		ana.save();
		assertNotNull(porto.getId());
		assertEquals(porto.getId(), ana.getCity_id());
		// created comes from the column default now(), so save must read generated values back.
		assertNotNull(ana.getCreated());
		// Only the person is reported, not the city saved along with it.
		assertEquals(Arrays.asList(ana), saved);
		ana.setAge(31);
		ana.save();
		PersonData rui = new PersonData();
		rui.setName("Rui");
		rui.setAge(20);
		rui.save();

		PersonData loaded = provider.load(PersonData.class, ana.getId());
		assertEquals(31, loaded.getAge());
		assertEquals("Porto", loaded.toCity_id().getName());
		// Loads by one value and a field name qualified with the table.
		assertEquals(rui, provider.load(PersonData.class, "Rui", "j1_person.name"));
		// A null value matches a null column: the person without a city is found, while the one
		// with a city gives null below.
		assertEquals(rui, provider.load(PersonData.class, new Object[] { "Rui", null }, new String[] { "name", "city_id" }));
		assertNull(provider.load(PersonData.class, new Object[] { "Ana", null }, new String[] { "name", "city_id" }));
		// Matches age 31 or a name starting with R, ordered by age, so the 20-year-old comes
		// first.
		assertEquals(Arrays.asList(rui, ana), provider.listLoad(PersonData.class,
				new Field("age").isEqual(31).or(new Field("name").isLike("R%")), new String[] { "age" }, null));
		// From the city, fromJ1_person_city_id lists the people whose city_id points at it.
		assertEquals(Arrays.asList(ana), provider.load(CityData.class, porto.getId()).fromJ1_person_city_id());

		Element xml = loaded.toXML();
		// The key field carries primaryKey="true", and the referenced city is nested inside a city
		// element under its table name.
		assertEquals("true", xml.getChild("id").getAttributeValue("primaryKey"));
		assertEquals("Porto", xml.getChild("city").getChild("j1_city").getChildText("name"));

		// The row is changed outside the provider, so refresh must read it again from the
		// database.
		TestDatabase.runOn(DB, "UPDATE j1_person SET age = 40 WHERE name = 'Ana'");
		loaded.refresh();
		assertEquals(40, loaded.getAge());
		rui.delete();
		assertNull(provider.load(PersonData.class, rui.getId()));
	}

	@Test
	void aFailedSaveRollsBackAndNotifiesNoListener() throws Exception {
		CityData evora = new CityData();
		evora.setName("Évora");
		PersonData eva = new PersonData();
		// 41 characters exceed varchar(40), so saving the person fails and the city saved along
		// with it must be undone too.
		eva.setName("x".repeat(41));
		eva.setToCity_id(evora);
		List<EvoDataObject<?>> saved = new ArrayList<EvoDataObject<?>>();
		eva.registerListener(saved::add);
		assertThrows(EvoDataException.class, eva::save);
		assertEquals(List.of(), saved);
		// The city insert was rolled back, so no row with that name exists.
		assertNull(provider.load(CityData.class, "Évora", "j1_city.name"));
	}

	@Test
	void aJoinRowOverTwoTablesShownAsTableRows() throws Exception {
		// The fixed id 100 is what the last check expects from the city built out of the joined
		// fields.
		TestDatabase.runOn(DB, "INSERT INTO j1_city (id, name) VALUES (100, 'Braga')",
				"INSERT INTO j1_person (name, age, city_id) VALUES ('Eva', 50, 100), ('Rita', 40, 100)");
		ForeignKey fk = new ForeignKey(PersonData.class, "city_id", CityData.class);
		List<String> fields = new ArrayList<String>(Arrays.asList(new PersonData().getDBFieldNamesFull()));
		fields.addAll(Arrays.asList(new CityData().getDBFieldNamesFull()));
		// Selects every field of both tables joined through the foreign key, filtered to one city
		// and ordered by person name.
		Select2 select = new Select2(new String[] { "j1_person", "j1_city" }, new Integer[] { fk.getJoin().getType() },
				new Expression[] { fk.getJoinExpression() }, fields.toArray(new String[0]), new Field("j1_city.name").isEqual("Braga"),
				new String[] { "j1_person.name" }, null, null, null);
		DBManager dbm = new JDBCManager(TestDatabase.url(DB), "postgres", "", 1, 1, null);
		Virtual2DArray result = dbm.getSharedExecuter(this).executeQuery(select);
		dbm.close();

		List<EvoJoinObject> rows = new ArrayList<EvoJoinObject>();
		for (int r = 0; r < result.rowCount(); r++) {
			// Each result row is copied into an EvoJoinObject by full field name, in the same
			// order as the select's fields.
			EvoJoinObject row = new EvoJoinObject(Arrays.asList(fk));
			for (int c = 0; c < fields.size(); c++)
				row.set(fields.get(c), result.get(r, c));
			rows.add(row);
		}
		// Column 0 holds the join object itself, followed by the two named fields, giving three
		// columns.
		EvoJoinObject2DArray table = new EvoJoinObject2DArray(rows, "j1_person.name", "j1_city.name");
		assertEquals(2, table.rowCount());
		assertEquals(3, table.columnCount());
		assertSame(rows.get(1), table.get(1, 0));
		assertEquals("Rita", table.get(1, 1));
		assertEquals("Braga", table.get(1, 2));
		// After set, getObjects reports the new value in that row while columns 0 and 1 are
		// unchanged.
		table.set(1, 2, "Porto");
		assertEquals(List.of(rows.get(1), "Rita", "Porto"), Arrays.asList(table.getObjects()[1]));
		// getObject builds the city from the joined fields of the row, carrying the fixed id 100.
		assertEquals(100, rows.get(0).getObject(CityData.class).getId());
	}

	@Test
	void loadAllThroughTheRegisteredPersistenceProvider() throws Exception {
		TestDatabase.runOn(DB, "INSERT INTO j1_city (id, name) VALUES (200, 'Faro')");
		// The same provider is also registered as the default persistence provider and is used
		// through that interface.
		Singleton.setInstance("DEFAULT_JDO_PROVIDER", provider);
		List<CityData> cities = ((PersistenceProvider) Singleton.getInstance("DEFAULT_JDO_PROVIDER")).loadAll(CityData.class);
		// Other tests add cities to the shared table as well, so only the count of this name is
		// checked.
		assertEquals(1, cities.stream().filter(c -> "Faro".equals(c.getName())).count());
	}
}
