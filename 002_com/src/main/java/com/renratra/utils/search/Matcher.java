package com.renratra.utils.search;

import com.renratra.utils.strings.StringPlainer;

/**
 * Tells whether a value matches a pattern: SEARCH_EXACT compares with equals, SEARCH_SIMILAR
 * looks for the pattern inside the value's text, ignoring case and accents.
 */
public class Matcher {

	private final Object pattern;
	private final int type;
	private final String plainPattern;

	public Matcher(Object pattern, int type) {
		this.pattern = pattern;
		this.type = type;
		this.plainPattern = pattern == null ? null : StringPlainer.convertString(pattern.toString());
	}

	public boolean match(Object value) {
		if (type == Searcher.SEARCH_SIMILAR) {
			return value != null && plainPattern != null && StringPlainer.convertString(value.toString()).contains(plainPattern);
		}
		return pattern == null ? value == null : pattern.equals(value);
	}
}
