/*
 * Concrete, instantiable person row; all mapping and accessors come from the abstract Person.
 */
package com.renratra.entity.evo.sample;

import com.renratra.entity.evo.sample.inner.Person;

public class PersonData extends Person {
}
