/*
 * Maps a Calendar setting to and from text with DatePreference's formatter. The to method turns
 * text that fails to parse into DatePreference's default calendar rather than throwing, and from
 * formats the calendar's time.
 */
package com.dradatro.android.common.util;

import com.dradatro.android.common.util.preference.DatePreference;

import java.text.ParseException;
import java.util.Calendar;

public class DateValueMapper implements SettingValueMapper<Calendar>
{
	@Override
	public Calendar to(String source)
	{
		Calendar calendar = Calendar.getInstance();

		try
		{
			calendar.setTime(DatePreference.formatter().parse(source));
		}
		catch (ParseException e)
		{
			// fall back to the default date
			calendar = DatePreference.defaultCalendar();
		}

		return calendar;
	}

	@Override
	public String from(Calendar target)
	{
		return DatePreference.formatter().format(target.getTime());
	}
}
