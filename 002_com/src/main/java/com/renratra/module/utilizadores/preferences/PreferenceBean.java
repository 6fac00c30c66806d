package com.renratra.module.utilizadores.preferences;

/**
 * A preference's key and its value as stored.
 */
public class PreferenceBean {

	private final String key;
	private String value;

	public PreferenceBean(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
