/*
 * Six shared string constants, each equal to its own name without the TIPO_ prefix, available to
 * any class that implements or references this interface.
 */
package shst.medicina.fichasclinicas;

public interface FichasClinicasConstants {
	
	public static final String TIPO_ADMISSAO = "ADMISSAO";
	public static final String TIPO_PERIODICA_INICIAL = "PERIODICA_INICIAL";
	public static final String TIPO_PERIODICA = "PERIODICA";
	public static final String TIPO_OCASIONAL= "OCASIONAL";
	public static final String TIPO_ENFERMAGEM= "ENFERMAGEM";
	public static final String TIPO_MEDICINA_CURATIVA= "MEDICINA_CURATIVA";

}
