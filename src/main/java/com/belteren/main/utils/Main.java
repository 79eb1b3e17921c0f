/*
 * Formats a date for display relative to today. It returns "YESTERDAY", a "TODAY" label or
 * "TOMORROW" when the date is one day from now in the same calendar year, and otherwise the day
 * and month in the default locale.
 */
package com.belteren.main.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Main {

	private static SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd MMM", Locale.getDefault());

	public static String date2DayTime(Date date) {
		Date now = new Date();
		try {
			Calendar nowCal = Calendar.getInstance();
			nowCal.setTime(now);

			Calendar dateCal = Calendar.getInstance();
			dateCal.setTime(date);

			final int yearDate = dateCal.get(Calendar.YEAR);
			final int yearNow = nowCal.get(Calendar.YEAR);

			final int dayDate = dateCal.get(Calendar.DAY_OF_YEAR);
			final int dayNow = nowCal.get(Calendar.DAY_OF_YEAR);

			// Days are compared only within the same year, so Dec 31 seen on Jan 1 falls through
			// to a formatted date such as "31 Dec".
			if (yearDate == yearNow) {
				// For example, with today as day 100 of the year, a date on day 99 gives diff -1
				// and returns "YESTERDAY".
				final int diff = dayDate - dayNow;
				if (diff == -1) {
					return "YESTERDAY";
				}
				if (diff == 0) {
					return "TODAY ";
				}
				if (diff == 1) {
					return "TOMORROW";
				}
			}
		} catch (Exception ignored) {
		}

		return dayMonthFormat.format(date);
	}
}
