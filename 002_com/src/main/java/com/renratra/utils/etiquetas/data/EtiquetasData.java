/*
 * Stores a label sheet's measures in a map by name and reads them back through typed getters. The
 * numeric getters accept any Number and convert it, so an Integer stored under "altura" reads as a
 * Float; a name never set reads as null.
 */
package com.renratra.utils.etiquetas.data;

import java.util.HashMap;
import java.util.Map;

/**
 * As medidas de uma folha de etiquetas (em cm), guardadas por nome: altura, largura,
 * margem_esquerda, margem_cima, colunas, linhas, continua, altura_folha, largura_folha,
 * margem_vertical_folha, margem_horizontal_folha.
 */
public class EtiquetasData {

	/**
	 * Values by name; set with a name already present replaces its value.
	 */
	private final Map<String, Object> values = new HashMap<String, Object>();

	public void set(String name, Object value) {
		values.put(name, value);
	}

	private Float getFloat(String name) {
		// A value under the name that is not a Number throws ClassCastException here.
		Number n = (Number) values.get(name);
		return n == null ? null : Float.valueOf(n.floatValue());
	}

	private Integer getInteger(String name) {
		Number n = (Number) values.get(name);
		// intValue truncates, so 2.9 stored under colunas reads as 2.
		return n == null ? null : Integer.valueOf(n.intValue());
	}

	public Float getAltura() {
		return getFloat("altura");
	}

	public Float getLargura() {
		return getFloat("largura");
	}

	public Float getMargem_esquerda() {
		return getFloat("margem_esquerda");
	}

	public Float getMargem_cima() {
		return getFloat("margem_cima");
	}

	public Integer getColunas() {
		return getInteger("colunas");
	}

	public Integer getLinhas() {
		return getInteger("linhas");
	}

	public String getContinua() {
		// continua is read as a String, unlike the numeric measures.
		return (String) values.get("continua");
	}

	public Float getAltura_folha() {
		return getFloat("altura_folha");
	}

	public Float getLargura_folha() {
		return getFloat("largura_folha");
	}

	public Float getMargem_vertical_folha() {
		return getFloat("margem_vertical_folha");
	}

	public Float getMargem_horizontal_folha() {
		return getFloat("margem_horizontal_folha");
	}
}
