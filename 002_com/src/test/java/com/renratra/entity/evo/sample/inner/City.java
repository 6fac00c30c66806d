/*
 * Maps the j1_city table's two columns, id and name, onto MappedRow's value store, with typed
 * accessors and a lookup of the persons whose city_id points at this city.
 */
package com.renratra.entity.evo.sample.inner;

import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.sample.PersonData;

import java.util.List;

/** Table j1_city(id serial, name). */
public abstract class City extends MappedRow {

	protected City() {
		// With no object properties, the property list is just the two columns, and the two
		// classes line up with them by index.
		super("j1_city", new String[] { "id", "name" }, new String[0], new Class<?>[] { Integer.class, String.class });
	}

	public Integer getId() { return (Integer) get("id"); }
	public String getName() { return (String) get("name"); }
	public void setName(String name) { set("name", name); }

	public List<PersonData> fromJ1_person_city_id() throws EvoDataException {
		return fromReference(PersonData.class, getId(), "city_id", "name");
	}

	@Override
	public String toString() { return getName(); }
}
