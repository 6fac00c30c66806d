package com.renratra.utils.strings;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes characters as escapes (prefix + hexadecimal code + suffix, e.g. "&#xE9;") and reads
 * "&#x...;" and "\\uXXXX" escapes back.
 */
public class UnicodeChecker {

	private static final Pattern ESCAPE = Pattern.compile("&#x([0-9a-fA-F]{1,6});|\\\\u([0-9a-fA-F]{4})");

	/**
	 * Non-ASCII characters, or every character when all is true, become prefix, the code in at
	 * least minDigits hexadecimal digits, then suffix.
	 */
	public static String parseToUnicode(String prefix, int minDigits, String suffix, String text, boolean all) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		text.codePoints().forEach(cp -> {
			if (all || cp > 127) {
				String hex = Integer.toHexString(cp).toUpperCase();
				sb.append(prefix);
				for (int i = hex.length(); i < minDigits; i++) {
					sb.append('0');
				}
				sb.append(hex).append(suffix);
			} else {
				sb.appendCodePoint(cp);
			}
		});
		return sb.toString();
	}

	public static String parseFromUnicode(String text) {
		if (text == null) {
			return null;
		}
		Matcher m = ESCAPE.matcher(text);
		StringBuilder sb = new StringBuilder();
		int last = 0;
		while (m.find()) {
			int cp = Integer.parseInt(m.group(1) != null ? m.group(1) : m.group(2), 16);
			if (Character.isValidCodePoint(cp)) {
				sb.append(text, last, m.start()).appendCodePoint(cp);
				last = m.end();
			}
		}
		return sb.append(text, last, text.length()).toString();
	}
}
