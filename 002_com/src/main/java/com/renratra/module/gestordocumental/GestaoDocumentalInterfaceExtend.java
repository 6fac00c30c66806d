/*
 * Extends the document-management panel contract with exporting and deleting files.
 */
package com.renratra.module.gestordocumental;

public interface GestaoDocumentalInterfaceExtend extends GestaoDocumentalInterface {	
	public void exportarFicheiros();
	public void deleteFicheiros();
}
