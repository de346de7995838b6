/*
 * Groups app-level settings. Each one is a public SettingObservable built from its value type, a
 * string key constant declared here and a default value, the last constructor argument. Callers
 * read and bind the fields directly, and the constants are available wherever the raw key string
 * is needed. A weather cache sits alongside the settings and is created on first request.
 */
package com.dradatro.android.common.viewmodel;

import com.dradatro.android.common.util.binding.SettingObservable;

public class AppSettings
{
	
	/**
	 * Some key strings differ from their field names: installedVersion uses "LastInstalledVersion"
	 * and termsAndConditionsAccepted uses the page-displayed key. SettingObservable receives the
	 * string, not the field name, so renaming a field leaves its key alone, while editing a string
	 * changes which key the field uses.
	 */
	public static final String	KEY_AD_REQUEST_INTERVAL						= "AdRequestInterval";
	public static final String	KEY_ALLOW_APP_RATING						= "AllowAppRating";
	public static final String	KEY_INSTALLED_VERSION						= "LastInstalledVersion";
	public static final String	KEY_INITIAL_ONLINE_HISTORY_SYNC				= "InitialOnlineHistorySync";
	public static final String	KEY_TERMS_AND_CONDITIONS_PAGE_DISPLAYED		= "TermsAndConditionsPageDisplayed";
	public static final String	KEY_VOICE_FEEDBACK_INITIAL_DOWNLOAD			= "VoiceFeedbackInitialDownload";
	public static final String	KEY_VOICE_FEEDBACK_UPDATE_AVAILABLE			= "VoiceFeedbackUpdateAvailable";
	/**
	 * This constant lacks the KEY_ prefix but is used the same way, as the key for
	 * numberOfAppLaunches.
	 */
	public static final String	NUMBER_APPLICATION_LAUNCH					= "nAppLaunch";
	
	public static final String	KEY_WEATHER_CACHE_TIMEOUT					= "weatherCacheTimeOut";
	
	public static final String	KEY_ENABLE_CROSS_PROMO_SCREEN				= "enableCrossPromoScreen";
	
	public static final String	KEY_APP_START_COUNT							= "appStartCount";
	
	/**
	 * The launch and start counters get 0 as their default, while allowAppRating and
	 * enableCrossPromoScreen get true.
	 */
	public SettingObservable<Integer>	numberOfAppLaunches							= new SettingObservable<Integer>(Integer.class,
																					NUMBER_APPLICATION_LAUNCH, 0);
	
	public SettingObservable<Integer>	adRequestInterval							= new SettingObservable<Integer>(Integer.class,
																					KEY_AD_REQUEST_INTERVAL, 60);
	
	public SettingObservable<Boolean>	termsAndConditionsAccepted					= new SettingObservable<Boolean>(Boolean.class,
																					KEY_TERMS_AND_CONDITIONS_PAGE_DISPLAYED,
																					false);
	
	public SettingObservable<Integer>	appStartCount								= new SettingObservable<Integer>(Integer.class,
																					KEY_APP_START_COUNT, 0);
	
	public SettingObservable<Boolean>	voiceFeedbackInitialDownload				= new SettingObservable<Boolean>(Boolean.class,
																					KEY_VOICE_FEEDBACK_INITIAL_DOWNLOAD,
																					false);
	
	public SettingObservable<Boolean>	voiceFeedbackUpdateAvailable				= new SettingObservable<Boolean>(Boolean.class,
																					KEY_VOICE_FEEDBACK_UPDATE_AVAILABLE,
																					false);
	
	public SettingObservable<Boolean>	initialOnlineHistorySync					= new SettingObservable<Boolean>(Boolean.class,
																					KEY_INITIAL_ONLINE_HISTORY_SYNC,
																					false);
	
	public SettingObservable<Boolean>	allowAppRating								= new SettingObservable<Boolean>(Boolean.class,
																					KEY_ALLOW_APP_RATING, true);

	public SettingObservable<Integer>	installedVersion							= new SettingObservable<Integer>(Integer.class,
																					KEY_INSTALLED_VERSION, 0);
	
	public static final String	KEY_UPSELLING_AD_FREQUENCY_SESSION_COMPLETED	= "upsellingAdFrequencySessionCompleted";
	
	public static final String	KEY_LOGIN_REQUIRED_FOR_PROMO_CODE			= "loginRequiredForPromoCode";
	
	public static final String	KEY_ELNETEC_TRACKING_ENABLED				= "elnetecTrackingEnabled";
	
	/**
	 * The server's settings: how often an upselling ad follows a completed session, whether a promo
	 * code needs a login, and whether the monitoring agent reports.
	 */
	public SettingObservable<Integer>	upsellingAdFrequencySessionCompleted		= new SettingObservable<Integer>(Integer.class,
																					KEY_UPSELLING_AD_FREQUENCY_SESSION_COMPLETED, 0);
	
	public SettingObservable<Boolean>	loginRequiredForPromoCode					= new SettingObservable<Boolean>(Boolean.class,
																					KEY_LOGIN_REQUIRED_FOR_PROMO_CODE, false);
	
	public SettingObservable<Boolean>	isElnetecTrackingEnabled					= new SettingObservable<Boolean>(Boolean.class,
																					KEY_ELNETEC_TRACKING_ENABLED, false);
	
	private WeatherCache		weatherCache;
	
	/**
	 * The default is 3600; nothing here states the unit.
	 */
	public SettingObservable<Integer>	weatherTimeOut								= new SettingObservable<Integer>(Integer.class,
																					KEY_WEATHER_CACHE_TIMEOUT, 3600);
	
	public SettingObservable<Boolean>	enableCrossPromoScreen						= new SettingObservable<Boolean>(Boolean.class,
																					KEY_ENABLE_CROSS_PROMO_SCREEN, true);
	
	/**
	 * Created on the first call, with the same instance returned afterwards.
	 */
	public WeatherCache getWeatherCache()
	{
		if (weatherCache == null)
		{
			weatherCache = new WeatherCache();
		}
		
		return weatherCache;
	}
	
}
