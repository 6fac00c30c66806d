package com.renratra.swing.component;

/**
 * The kind of a Portuguese phone number, by the digit it starts with.
 */
public enum EvoPhoneComponentEnum {
	CELULAR('9', "Telemóvel"), PHONE('2', "Telefone");

	final char firstDigit;
	final String description;

	private EvoPhoneComponentEnum(char firstDigit, String description) {
		this.firstDigit = firstDigit;
		this.description = description;
	}
}
