package com.renratra.utils.strings;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Plain form of a text for comparisons: lower case and without accents ("Conceição" gives
 * "conceicao").
 */
public class StringPlainer {

	public static String convertString(String str) {
		if (str == null) {
			return null;
		}
		String plain = Normalizer.normalize(str, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
		return plain.toLowerCase(Locale.ROOT);
	}
}
