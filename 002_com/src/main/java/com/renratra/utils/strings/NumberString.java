/*
 * Formats doubles as fixed-decimal strings with optional digit grouping, and offers small helpers
 * for zero padding, counting and normalising decimal separators, and converting integers to Roman
 * numerals. format rounds half up by adding 0.5 at the requested decimal place. It then truncates
 * to get the integer part, scales the remainder into an integer fraction and pads that fraction
 * with leading zeros.
 */
package com.renratra.utils.strings;

public class NumberString{

    /** Simbolo de signo negativo. */
    public static final char NEGATIVE_SIGN = '-';

	/** Simbolo de separador decimal por defecto. */
	public static final char DEFAULT_DECIMAL = '.';
	
	/** Decimales conocidos. */
	public static final String KNOWN_DECIMALS = ",";
	
	
	public static String format(double number, int digits){
		return NumberString.format(number, digits, DEFAULT_DECIMAL);
	}
	
	public static String format(double number, int digits, char decimal){
		return NumberString.format(number, digits, decimal, "");
	}
	
	public static String format(double number, int digits, char decimal, String grouping){

        if (number < 0){
            // Negatives are formatted as their magnitude with a sign prefix, so rounding treats
            // them like positives.
            return NEGATIVE_SIGN + format(-number, digits, decimal, grouping);
        }

			//round
		double addRound = 0.5;
		for (int i = 0; i < digits ; i++)
			addRound /= 10;
		// For 2.346 with 2 digits, addRound is 0.005, giving 2.351. The integer part is 2 and the
		// fraction 0.351 scales to 35, so the result is "2.35".
		number += addRound;
		int integerPart = (int)number;
		if (digits == 0)
			return separate("" + integerPart, grouping);

		double fraccionalPartData = (number - integerPart);
		for (int i = 0; i < digits ; i++)
			fraccionalPartData *= 10;

		int fraccionalPart = (int)fraccionalPartData;
		String fraccionalDigits = Integer.toString(fraccionalPart);
		// Keeps leading zeros of the fraction: 3.04 with 2 digits scales to 4, which is padded to
		// "04".
		while (fraccionalDigits.length() < digits)
			fraccionalDigits = "0" + fraccionalDigits;
		return separate("" + integerPart, grouping) + decimal + fraccionalDigits;
	}

    /**
     * Splits the digit string into groups of three counted from the right, with grouping between
     * them. "1234567" with "," has a first group of 1 and gives "1,234,567". An empty grouping
     * string leaves the digits unchanged.
     */
    private static String separate(String data, String grouping) {
        StringBuilder sb = new StringBuilder();

        int totalLength = data.length();
        int rem = (totalLength%3);
        // A length that is a multiple of three starts with a full group, so "123456" gives
        // "123,456" and no empty leading group.
        if (rem == 0) {
            rem = 3;
        }

        do {
            sb.append(data.substring(0, rem));
            data = data.substring(rem, data.length());
            totalLength -= rem;

            if (totalLength > 0) {
                sb.append(grouping);
            }

            rem = 3;

        } while (totalLength > 0);

        return sb.toString();
    }

	/**
	 * Devuelve un String con un numero completado por ceros a la izquierda.
	 */
	public static String padZeros(int number, int numberDigits){
		String padded = "" + number;
		while (padded.length() < numberDigits)
			padded = "0" + padded;
		return padded;
	}
	
	/**
	 * Cuenta los decimales de un numero en formato de String. 
	 */
	public static int countDecimals(String number){
		return countDecimals(number, DEFAULT_DECIMAL);
	}
	
	/**
	 * Cuenta los decimales de un numero en formato de String. 
	 */
	public static int countDecimals(String number, char decimal){
		int idx = number.indexOf(decimal);
		if (idx == -1)
			return 0;
		// Counts the characters after the first separator: "3.14" gives 4 - 1 - 1 = 2.
		return number.length() - idx - 1;
	}
	
	/**
	 * Devuelve un String donde todos los tipos de separador decimal de un numero estan representados por
	 * el separador decimal por defecto (DEFAULT_DECIMAL).
	 */
	public static String convertDecimals(String number){
		StringBuilder buffer = new StringBuilder(number);
		for (int i = 0; i < KNOWN_DECIMALS.length(); i++){
			char c = KNOWN_DECIMALS.charAt(i);
			int idx = -1;
			// Replaces every occurrence, not just the first, so "1,5" becomes "1.5".
			while ((idx = buffer.toString().indexOf(c)) != -1)
				buffer.setCharAt(idx, DEFAULT_DECIMAL);
		}
		return buffer.toString();
	}
	
	/**
	 * Splits the number into units, tens and hundreds digits, with all the rest counted as
	 * thousands. Thousands are written as repeated "M". For each lower place n, symbols[2n] is its
	 * one, symbols[2n+1] its five and symbols[2n+2] its ten.
	 */
	public static String toRoman(int number){
		int[] parts = new int[4];
		parts[0] = number % 10;
		parts[1] = ((number / 10) % 10);
		parts[2] = ((number / 100) % 10);
		parts[3] = (number / 1000);

		String roman = "";

		//miles
		for (int n = 0; n < parts[3]; n++)
			roman += "M";

		String[] symbols = {"I", "V", "X", "L", "C", "D", "M"};
		for (int n = 2; n >= 0; n--){
			if (parts[n] == 9){
				roman += symbols[n * 2] + symbols[(n * 2) + 2];
			}else if (parts[n] > 3){
				for (int m = 0; m < (5 - parts[n]); m++)
					roman += symbols[n * 2];
				roman += symbols[(n * 2) + 1];
				for (int m = 0; m < (parts[n] - 5); m++)
					roman += symbols[n * 2];
			}else{	// Menos de 4
				for (int m = 0; m < parts[n]; m++)
					roman += symbols[n * 2];
			}
		}
		
		return roman;
	}
}
