/*
 * Holds general user settings as Preference fields with storage keys and defaults. The unit system
 * is stored as an int, 1 for metric and 2 otherwise, and isMetric and setMetric convert between
 * that code and a boolean.
 */
package com.dradatro.android.common.viewmodel;

import com.dradatro.android.common.util.preference.Preference;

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
	
	/**
	 * Like every other KEY_ string, this is the storage name, so renaming it drops any saved
	 * value.
	 */
	public static final String	KEY_APP_INVITES_USERS				= "AppInvitesUsers";
	
	public static final String	KEY_APP_INVITES_COMPLETED			= "AppInvitesCompleted";
	
	public static final String	KEY_FIRST_VIEW_AFTER_LOGIN			= "FirstViewAfterLogin";
	
	public Preference<Boolean>	isOnline							= new Preference<Boolean>(Boolean.class, KEY_ONLINE,
																				true);
	
	/**
	 * Passes Preference.mapperInt, unlike the other Integer fields here, and defaults to 1, so an
	 * unset value reads as metric.
	 */
	public Preference<Integer>	unitSystem							= new Preference<Integer>(Integer.class,
																				KEY_UNITSYSTEM, 1, Preference.mapperInt);
	
	public Preference<Boolean>	autoUpload							= new Preference<Boolean>(Boolean.class, KEY_AUTO_UPLOAD,
																				true);
	
	/**
	 * Long values default to 0L while nothing has been stored.
	 */
	public Preference<Long>		appRatingTimestamp					= new Preference<Long>(Long.class,
																				KEY_APP_RATING_TIMESTAMP, 0L);
	
	public Preference<Boolean>	appRatingEnabled					= new Preference<Boolean>(Boolean.class,
																				KEY_APP_RATING_ENABLED, true);
	
	public Preference<Long>		appRatingLastDisplayTime			= new Preference<Long>(Long.class,
																				KEY_APP_RATING_LAST_DISPLAY_TIME, 0L);
	
	public Preference<Integer>	appRatingRatedVersionCode			= new Preference<Integer>(Integer.class,
																				KEY_APP_RATING_RATED_VERSION, 0);
	
	public Preference<Integer>	versionCode							= new Preference<Integer>(Integer.class,
																				KEY_VERSION_CODE, 0);
	
	public Preference<Integer>	appInvitesCompleted					= new Preference<Integer>(Integer.class,
																				KEY_APP_INVITES_COMPLETED, 0);
	
	public Preference<Integer>	appInvitesUsers						= new Preference<Integer>(Integer.class,
																				KEY_APP_INVITES_USERS, 0);
	
	/**
	 * Set when a login succeeds.
	 */
	public Preference<Boolean>	isFirstViewAfterLogin				= new Preference<Boolean>(Boolean.class,
																				KEY_FIRST_VIEW_AFTER_LOGIN, false);
	
	public boolean isMetric()
	{
		// Any stored code other than 1, including 2 or an unexpected value, reads as not metric.
		return unitSystem.get() == 1;
	}
	
	/**
	 * true stores 1 and false stores 2. For example, setMetric(false) makes isMetric() return
	 * false.
	 */
	public void setMetric(boolean switchToMetric)
	{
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
