package com.renratra.utils.strings;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Plain form of a text for comparisons: lower case and without accents ("Conceição" gives
 * "conceicao").
 */
public class StringPlainer {

	public static String convertString(String text) {
		if (text == null) {
			return null;
		}
		String plain = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
		return plain.toLowerCase(Locale.ROOT);
	}
}
