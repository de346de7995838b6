package com.dradatro.android.pushup.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ComputationUtil
{
	/**
	 * Format a date as abbreviated month and year.
	 *
	 * @param date
	 * @return A pretty formatted date string
	 */
	public static String formatDateForGraph(Date date)
	{
		// A fresh formatter is built on each call, so no formatter instance is shared between
		// threads. The output uses the default locale, for example "Mar 2014".
		SimpleDateFormat sdf = new SimpleDateFormat("MMM yyyy");
		return sdf.format(date);
	}
	
	/**
	 * Format a date to a String to be user friendly.
	 *
	 * @param date
	 * @return A pretty formatted date string
	 */
	public static String formatDate(Date date)
	{
		Calendar cal = Calendar.getInstance();
		// The date is copied into a Calendar only to be read back as a Date. The long format
		// follows the default locale.
		cal.setTimeInMillis(date.getTime());
		return DateFormat.getDateInstance(DateFormat.LONG).format(cal.getTime());
	}
	
	/**
	 * Checks whether today's date has reached the given date.
	 * 
	 * @param cal
	 * @return true if today is on or after the given day
	 */
	public static boolean isEnoughRest(Calendar cal)
	{
		final Calendar today = Calendar.getInstance();
		// The month and day checks count only when today's year is not earlier. This stops a later
		// month in an earlier year from passing. If the given day is 2014-12-05, it passes from
		// 2014-12-05 on.
		boolean yearOkay = today.get(Calendar.YEAR) >= cal.get(Calendar.YEAR);
		return today.get(Calendar.YEAR) > cal.get(Calendar.YEAR)
				|| (yearOkay && today.get(Calendar.MONTH) > cal.get(Calendar.MONTH))
				|| (yearOkay && today.get(Calendar.MONTH) == cal.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) >= cal.get(Calendar.DAY_OF_MONTH));
	}
}
