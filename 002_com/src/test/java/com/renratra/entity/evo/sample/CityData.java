/*
 * Concrete, instantiable city row; all mapping and accessors come from the abstract City.
 */
package com.renratra.entity.evo.sample;

import com.renratra.entity.evo.sample.inner.City;

public class CityData extends City {
}
