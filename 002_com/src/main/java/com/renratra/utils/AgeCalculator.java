/*
 * Computes the whole years from a birth date to now, using the default calendar and time zone.
 */
package com.renratra.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Age in whole years.
 */
public class AgeCalculator {

	public static int computeAge(Date birth) {
		Calendar now = Calendar.getInstance();
		Calendar born = Calendar.getInstance();
		born.setTime(birth);
		int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
		// Until this year's birthday arrives, one year comes off: born 20 May, today 10 May gives
		// one less.
		if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
				|| (now.get(Calendar.MONTH) == born.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return age;
	}
}
