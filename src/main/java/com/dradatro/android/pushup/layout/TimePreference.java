/*
 * Lets the user pick an hour and minute in a dialog and stores the result as a string made by
 * CalendarSerializer. When attached, the stored string is read back into the held Calendar and
 * shown as the summary. The dialog's picker starts from that Calendar, and only a confirmed close
 * that the change listener accepts replaces, persists and re-shows it.
 */
package com.dradatro.android.pushup.layout;

import android.content.Context;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import com.dradatro.android.common.util.CalendarSerializer;

import java.util.Calendar;

/**
 * A time of day picked in a dialog; its value is a Calendar, kept as the notification settings
 * keep theirs.
 */
public class TimePreference extends DialogPreference {

	private final CalendarSerializer serializer = new CalendarSerializer();
	private Calendar time = Calendar.getInstance();
	private TimePicker timePicker;

	public TimePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
		super.onAttachedToHierarchy(preferenceManager);
		time = serializer.to(getPersistedString(null));
		setSummary(DateFormat.getTimeFormat(getContext()).format(time.getTime()));
	}

	@SuppressWarnings("deprecation")
	@Override
	protected View onCreateDialogView() {
		timePicker = new TimePicker(getContext());
		timePicker.setIs24HourView(DateFormat.is24HourFormat(getContext()));
		timePicker.setCurrentHour(time.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(time.get(Calendar.MINUTE));
		return timePicker;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			// Cloning keeps the old date, seconds and milliseconds, and leaves the held time
			// untouched if the listener refuses the new value.
			Calendar newTime = (Calendar) time.clone();
			newTime.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
			newTime.set(Calendar.MINUTE, timePicker.getCurrentMinute());
			if (callChangeListener(newTime)) {
				time = newTime;
				persistString(serializer.from(time));
				setSummary(DateFormat.getTimeFormat(getContext()).format(time.getTime()));
			}
		}
	}
}
