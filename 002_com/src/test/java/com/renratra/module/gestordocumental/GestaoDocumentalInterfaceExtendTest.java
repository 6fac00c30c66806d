/*
 * Checks that an anonymous GestaoDocumentalInterfaceExtend compiles with only the two file
 * operations and is also a GestaoDocumentalInterface.
 */
package com.renratra.module.gestordocumental;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A provider written to GestaoDocumentalInterfaceExtend is a GestaoDocumentalInterface that exports and deletes. */
class GestaoDocumentalInterfaceExtendTest {

	@Test
	void providerExportsAndDeletes() {
		List<String> done = new ArrayList<>();
		GestaoDocumentalInterfaceExtend provider = new GestaoDocumentalInterfaceExtend() {
			@Override
			public void exportarFicheiros() {
				done.add("exportar");
			}

			@Override
			public void deleteFicheiros() {
				done.add("apagar");
			}
		};
		assertTrue(provider instanceof GestaoDocumentalInterface);
		provider.exportarFicheiros();
		provider.deleteFicheiros();
		// The order in the list shows each call reached its own override.
		assertEquals(List.of("exportar", "apagar"), done);
	}
}
