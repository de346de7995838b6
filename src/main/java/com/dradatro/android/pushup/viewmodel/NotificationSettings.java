/*
 * Holds four notification preferences as public SettingObservable fields, each built from a value
 * type, a key and a starting value. Only the time setting gets a serializer.
 */
package com.dradatro.android.pushup.viewmodel;

import com.dradatro.android.common.util.CalendarSerializer;
import com.dradatro.android.common.util.binding.SettingObservable;

import java.util.Calendar;

public class NotificationSettings {

    public static final String KEY_NOTIFICATION = "Notification";
    /**
     * Each key is the prefix plus a suffix, so this one is "NotificationVibration".
     */
    public static final String KEY_NOTIFICATION_VIBRATION = KEY_NOTIFICATION + "Vibration";
    public static final String KEY_NOTIFICATION_TIME = KEY_NOTIFICATION + "Time";
    public static final String KEY_NOTIFICATION_ENABLED = KEY_NOTIFICATION + "Enabled";
    public static final String KEY_NOTIFICATION_CALENDAR_ENTRY = KEY_NOTIFICATION + "CalendarEntry";

    public SettingObservable<Boolean> notificationEnabled;
    public SettingObservable<Calendar> notificationTime;
    public SettingObservable<Boolean> notificationVibration;
    public SettingObservable<Boolean> notificationCalendarEntry;


    public NotificationSettings() {
        notificationEnabled = new SettingObservable<Boolean>(Boolean.class, KEY_NOTIFICATION_ENABLED, false);
        // Calendar.getInstance() captures the current date and time when this object is built.
        notificationTime = new SettingObservable<Calendar>(Calendar.class, KEY_NOTIFICATION_TIME, Calendar.getInstance(), new CalendarSerializer());
        notificationVibration = new SettingObservable<Boolean>(Boolean.class, KEY_NOTIFICATION_VIBRATION, true);
        notificationCalendarEntry = new SettingObservable<Boolean>(Boolean.class, KEY_NOTIFICATION_CALENDAR_ENTRY, false);
    }
}
