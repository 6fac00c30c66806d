/*
 * Preference keys, each with a human-readable description; every key is spelled exactly like its
 * constant's name.
 */
package com.renratra.module.utilizadores.preferences;

public enum UserPrefsConstants {
	imprimir_sempre("imprimir_sempre","Nunca perguntar mas imprimir sempre"),
	imprimir_nunca("imprimir_nunca","Nunca perguntar e nunca imprimir")
	;

	private final String chave;
	private final String desc;

	private UserPrefsConstants(final String chave, final String desc){
		this.chave=chave;
		this.desc=desc;
	}

	public String getChave(){return this.chave;}
	public String getDesc(){return this.desc;}

}
