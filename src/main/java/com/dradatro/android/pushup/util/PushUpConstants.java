/*
 * Holds shared constants: the log tag, package keys for three app variants in lite and pro form,
 * store and web URLs built from them, and a share URL prefix. It also holds nested groups for
 * market URL templates and app-rating thresholds. Interface fields are implicitly public static
 * final and nested classes implicitly static, so every value is read as PushUpConstants.X or
 * PushUpConstants.APP_RATING.Y without creating instances. The APP_RATING values drive
 * PushUpAppRatingHelper.checkRating.
 */
package com.dradatro.android.pushup.util;

public interface PushUpConstants
{
	public static final String FACEBOOK_APP_ID_CAVE = "YOUR_FACEBOOK_APP_ID";
	public static final String FACEBOOK_APP_ID_PROD = "YOUR_FACEBOOK_APP_ID";
	public static final String PUSHUP_SD_SUB_DIR_AUDIO = "pushup";
	
	public static final boolean USE_PRODUCTION_ENVIRONMENT = true;
	public static final boolean IS_DEVELOPER_VERSION = false;
	
	public static final String APPLICATION_LOG_TAG = "Push Up App";
	
	public static final String VOICE_FEEDBACK_PACKAGES_PUSHUP_APPENDIX = "android-pushup";
	public static final String APP_ICON_URL = "http://assets.vendor.example/images/mobile/pushup_lite/logo90.png";
	
	public static final String APP_KEY_DRADATRO_PUSHUP_LITE = "com.dradatro.android.pushup.lite";
	public static final String APP_KEY_DRADATRO_PUSHUP_PRO = "com.dradatro.android.pushup.pro";
	
	public static final String APP_KEY_DRADATRO_PUSHUP_SILVER_LITE = "com.dradatro.android.pushup.silver.lite";
	public static final String APP_KEY_DRADATRO_PUSHUP_SILVER_PRO = "com.dradatro.android.pushup.silver.pro";
	
	public static final String APP_KEY_DRADATRO_PUSHUP_WOMAN_LITE = "com.dradatro.android.pushup.woman.lite";
	public static final String APP_KEY_DRADATRO_PUSHUP_WOMAN_PRO = "com.dradatro.android.pushup.woman.pro";

	/**
	 * Each market URL is the details prefix followed by one package key, so renaming a key changes
	 * its matching URL at compile time.
	 */
	public static final String MARKET_URL_PRO_NORMAL = "market://details?id=" + APP_KEY_DRADATRO_PUSHUP_PRO;
	public static final String MARKET_URL_LITE_NORMAL = "market://details?id=" + APP_KEY_DRADATRO_PUSHUP_LITE;
	
	public static final String MARKET_URL_PRO_SILVER = "market://details?id=" + APP_KEY_DRADATRO_PUSHUP_SILVER_PRO;
	public static final String MARKET_URL_LITE_SILVER = "market://details?id=" + APP_KEY_DRADATRO_PUSHUP_SILVER_LITE;
	
	public static final String MARKET_URL_PRO_WOMAN = "market://details?id=" + APP_KEY_DRADATRO_PUSHUP_WOMAN_PRO;
	public static final String MARKET_URL_LITE_WOMAN = "market://details?id=" + APP_KEY_DRADATRO_PUSHUP_WOMAN_LITE;
	
	/**
	 * RT_APPS_PAGE is declared further down, but as a constant string it is folded in at compile
	 * time, so these concatenations get its value regardless of declaration order.
	 */
	public static final String REDIRECT_URL_PRO_NORMAL = PushUpConstants.RT_APPS_PAGE + "pushup/pro";
	public static final String REDIRECT_URL_LITE_NORMAL = PushUpConstants.RT_APPS_PAGE + "pushup/lite";
	
	public static final String REDIRECT_URL_PRO_SILVER = PushUpConstants.RT_APPS_PAGE + "pushup-silver/pro";
	public static final String REDIRECT_URL_LITE_SILVER = PushUpConstants.RT_APPS_PAGE + "pushup-silver/lite";
	
	public static final String REDIRECT_URL_PRO_WOMAN = PushUpConstants.RT_APPS_PAGE + "pushup-woman/pro";
	public static final String REDIRECT_URL_LITE_WOMAN = PushUpConstants.RT_APPS_PAGE + "pushup-woman/lite";
	
	public static final String RT_APPS_PAGE = "http://www.vendor.example/apps/android/";
	/**
	 * Ends with the text parameter, so the text to share is appended directly after it.
	 */
	public static final String TWITTER_POST_URL = "http://twitter.com/intent/tweet?text=";
	
	class Market
	{
		public static class GoogleMarket
		{
			public static String IDENTIFIER = "GOOGLE";
			/**
			 * The %s in both templates is a String.format placeholder for a package key, the same
			 * form the MARKET_URL constants build by concatenation.
			 */
			public static final String SINGLE_APP_URL_TEMPLATE = "market://details?id=%s";
			public static final String SINGLE_APP_HTTP_URL_TEMPLATE = "market.android.com/details?id=%s";
			/**
			 * Reuses the normal pro URL, which equals SINGLE_APP_URL_TEMPLATE filled with
			 * APP_KEY_DRADATRO_PUSHUP_PRO.
			 */
			public static final String PRO_APP_URL = PushUpConstants.MARKET_URL_PRO_NORMAL;
		}
	}
	
	class APP_RATING
	{
		// Default values for usage with AppRatingHelper
		public static final int REMIND_EVERY_N_SESSIONS = 3;
		/**
		 * The first dialog needs at least this many sessions, while REMIND_EVERY_N_SESSIONS is the
		 * modulus for later reminders.
		 */
		public static final int SHOW_AFTER_N_SESSIONS = 3;
		public static final int MIN_DURATION_S = 0;
		public static final int MIN_PUSHUPS = 0;
		public static final int POSTPONE_HOURS = 24;
	}
}
