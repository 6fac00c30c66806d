/*
 * Builds the continent map with Filter and checks its shape: seven continents, a few known
 * countries, and the first three names of South America in the expected order.
 */
package com.renratra.utils.paises;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Filter reads the bundled page into continents and their countries. */
class FilterTest {

	@Test
	void givesContinentsAndCountries() throws Exception {
		Map<String, String[]> continentes = new Filter().filter();
		assertEquals(7, continentes.size());
		assertTrue(Arrays.asList(continentes.get("Europa")).contains("Portugal"));
		assertTrue(Arrays.asList(continentes.get("África")).contains("Angola"));
		assertEquals(Arrays.asList("Argentina", "Bolívia", "Brasil"), Arrays.asList(continentes.get("América do Sul")).subList(0, 3));
		// Adds up the array lengths over every continent, so a country listed under two continents
		// would be counted twice in the 194.
		assertEquals(194, continentes.values().stream().mapToInt(p -> p.length).sum());
	}
}
