/*
 * Maps j1_person's five columns plus a derived "city" property holding the referenced CityData,
 * with typed accessors over MappedRow's store.
 */
package com.renratra.entity.evo.sample.inner;

import com.renratra.entity.evo.sample.CityData;

import java.sql.Timestamp;

/** Table j1_person(id serial, name, age, city_id, created default now()); city_id refers to j1_city. */
public abstract class Person extends MappedRow {

	static {
		// Registered once at class load under Person's name, linking the city_id column to the
		// city property; getClassIdentifier below is overridden to the same name, so a PersonData
		// instance reports the identifier used here.
		register(Person.class.getName(), "city_id", "city");
	}

	protected Person() {
		super("j1_person", new String[] { "id", "name", "age", "city_id", "created" }, new String[] { "city" },
				new Class<?>[] { Integer.class, String.class, Integer.class, Integer.class, Timestamp.class, CityData.class });
	}

	@Override
	protected String getClassIdentifier() { return Person.class.getName(); }

	public Integer getId() { return (Integer) get("id"); }
	public String getName() { return (String) get("name"); }
	public void setName(String name) { set("name", name); }
	public Integer getAge() { return (Integer) get("age"); }
	public void setAge(Integer age) { set("age", age); }
	public Integer getCity_id() { return (Integer) get("city_id"); }
	public Timestamp getCreated() { return (Timestamp) get("created"); }
	public CityData toCity_id() { return (CityData) get("city"); }
	public void setToCity_id(CityData city) { set("city", city); }

	@Override
	public String toString() { return getName(); }
}
