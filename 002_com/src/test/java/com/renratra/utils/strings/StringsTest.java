/*
 * Checks NumberString's formatting, zero padding, decimal counting and conversion, and Roman
 * numerals; StringPlainer's lowercasing and accent removal; and UnicodeChecker's escaping to hex
 * code points and back.
 */
package com.renratra.utils.strings;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StringsTest {

    @Test
    void numberString() {
        // 1.996 rounds up to 2.00 at two places; the next call uses a dot for decimals and a comma
        // for thousands, which gives -1,234.50.
        assertEquals("2.00", NumberString.format(1.996, 2));
        assertEquals("-1,234.50", NumberString.format(-1234.5, 2, '.', ","));
        assertEquals("007", NumberString.padZeros(7, 3));
        assertEquals(3, NumberString.countDecimals("3.140"));
        assertEquals(0, NumberString.countDecimals("3"));
        assertEquals("1.5", NumberString.convertDecimals("1,5"));
        assertEquals("MCMXCIV", NumberString.toRoman(1994));
        assertEquals("VIII", NumberString.toRoman(8));
    }

    @Test
    void plainerAndUnicodeRoundTrip() {
        assertEquals("conceicao sao joao", StringPlainer.convertString("Conceição SÃO João"));
        assertNull(StringPlainer.convertString(null));

        String text = "Olá, coração € 1";
        // The 2 is the least number of hex digits, so á becomes E1 while € needs 20AC; with false
        // only non-ASCII characters are escaped, and with true the plain A is escaped as well.
        String escaped = UnicodeChecker.parseToUnicode("&#x", 2, ";", text, false);
        assertEquals("Ol&#xE1;, cora&#xE7;&#xE3;o &#x20AC; 1", escaped);
        assertEquals(text, UnicodeChecker.parseFromUnicode(escaped));
        assertEquals("&#x41;", UnicodeChecker.parseToUnicode("&#x", 2, ";", "A", true));
        assertEquals("é", UnicodeChecker.parseFromUnicode("\\u00e9"));
        // A code point above 10FFFF and non-hex digits are left as they are.
        assertEquals("&#x110000; &#xZZ;", UnicodeChecker.parseFromUnicode("&#x110000; &#xZZ;"));
    }
}
