/*
 * Holds general user settings as public SettingObservable fields, each tied to one key constant
 * and a default. The unit system is stored as an integer code, 1 for metric and 2 otherwise.
 * isMetric and setMetric translate between that code and a boolean, so callers need not know the
 * codes.
 */
package com.dradatro.android.common.viewmodel;

import com.dradatro.android.common.util.binding.SettingObservable;

public class GeneralSettings
{
	
	public static final String	KEY_ONLINE							= "Online";
	public static final String	KEY_UNITSYSTEM						= "UnitSystem";
	public static final String	KEY_AUTO_UPLOAD						= "AutoUpload";
	
	public static final String	KEY_APP_RATING_TIMESTAMP			= "AppRatingTimestamp";
	public static final String	KEY_APP_RATING_ENABLED				= "AppRatingEnabled";
	
	public static final String	KEY_VERSION_CODE					= "VersionCode";
	
	public static final String	KEY_APP_RATING_LAST_DISPLAY_TIME	= "AppRatingLastDisplayTime";
	public static final String	KEY_APP_RATING_RATED_VERSION		= "AppRatingRatedVersion";
	
	public static final String	KEY_APP_INVITES_USERS				= "AppInvitesUsers";
	
	public static final String	KEY_APP_INVITES_COMPLETED			= "AppInvitesCompleted";
	
	public static final String	KEY_FIRST_VIEW_AFTER_LOGIN			= "FirstViewAfterLogin";
	
	/**
	 * isOnline, autoUpload and appRatingEnabled default to true, and the counters, timestamps and
	 * version codes default to 0.
	 */
	public SettingObservable<Boolean>	isOnline							= new SettingObservable<Boolean>(Boolean.class, KEY_ONLINE,
																				true);
	
	/**
	 * Unlike the other fields, this one also passes SettingObservable.mapperInt. Its default of 1
	 * makes isMetric true until something sets another code.
	 */
	public SettingObservable<Integer>	unitSystem							= new SettingObservable<Integer>(Integer.class,
																				KEY_UNITSYSTEM, 1, SettingObservable.mapperInt);
	
	public SettingObservable<Boolean>	autoUpload							= new SettingObservable<Boolean>(Boolean.class, KEY_AUTO_UPLOAD,
																				true);
	
	public SettingObservable<Long>		appRatingTimestamp					= new SettingObservable<Long>(Long.class,
																				KEY_APP_RATING_TIMESTAMP, 0L);
	
	public SettingObservable<Boolean>	appRatingEnabled					= new SettingObservable<Boolean>(Boolean.class,
																				KEY_APP_RATING_ENABLED, true);
	
	public SettingObservable<Long>		appRatingLastDisplayTime			= new SettingObservable<Long>(Long.class,
																				KEY_APP_RATING_LAST_DISPLAY_TIME, 0L);
	
	public SettingObservable<Integer>	appRatingRatedVersionCode			= new SettingObservable<Integer>(Integer.class,
																				KEY_APP_RATING_RATED_VERSION, 0);
	
	public SettingObservable<Integer>	versionCode							= new SettingObservable<Integer>(Integer.class,
																				KEY_VERSION_CODE, 0);
	
	public SettingObservable<Integer>	appInvitesCompleted					= new SettingObservable<Integer>(Integer.class,
																				KEY_APP_INVITES_COMPLETED, 0);
	
	public SettingObservable<Integer>	appInvitesUsers						= new SettingObservable<Integer>(Integer.class,
																				KEY_APP_INVITES_USERS, 0);
	
	/**
	 * Set when a login succeeds.
	 */
	public SettingObservable<Boolean>	isFirstViewAfterLogin				= new SettingObservable<Boolean>(Boolean.class,
																				KEY_FIRST_VIEW_AFTER_LOGIN, false);
	
	public boolean isMetric()
	{
		// Any code other than 1, not only 2, counts as non-metric.
		return unitSystem.get() == 1;
	}
	
	public void setMetric(boolean switchToMetric)
	{
		// Writes only the codes 1 or 2.
		if (switchToMetric)
		{
			unitSystem.set(1);
		}
		else
		{
			unitSystem.set(2);
		}
	}
	
}
