package com.renratra.utils.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date helpers.
 */
public class DateUtils {

	private static final String[] FORMATS = {"d/M/yyyy", "d-M-yyyy", "yyyy-M-d"};

	/**
	 * Reads a date written as day/month/year (also with '-', or year-month-day); null when the text
	 * is no valid date.
	 */
	public static Date guessDate(String text) {
		if (text == null) {
			return null;
		}
		for (String format : FORMATS) {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			sdf.setLenient(false);
			try {
				return sdf.parse(text.trim());
			} catch (ParseException ex) {
				// next format
			}
		}
		return null;
	}
}
