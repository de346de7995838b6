/*
 * Integer codes and string prefixes for analytics events (crash, form display, redisplay, app
 * start, names, custom values, errors, web requests), plus a delimiter for encoded stack traces
 * and the LcState enum naming application and activity lifecycle callbacks.
 */
package com.elnetec.apm.uem.mobile.android.data;

/**
* All Mobile Analytics constants in this file
*
*/
public class LcDataConstants {
    
    /**
     * LC Interval
     */
    public static final int LC_ACTION_INTERVAL = 11;
    public static final int LC_CUSTOM_VALUE_INT = 12;
	public static final int LC_ERROR_INT = 1;
	public static final int LC_ERROR_STR = 28;
	// Custom value properties
	public static final int LC_CUSTOM_VALUE_STR = 25;
	public static final int LC_CUSTOM_VALUE_DBL = 27;

	public static final int LC_FORM_REDISPLAY = 26;
	public static final int DEF_STACKTRACE_LINES = 10;
    public static final int LC_APPSTART_EVENT = 5;

    public static final int LC_CRASH_EVENT = 3;

    public static final int LC_FORMLOAD_EVENT = 6;
    public static final int LC_NAME_EVENT = 10;

    public static final String LC_CRASH_PREFIX = "Crash ";    

    public static final String LC_FORMLOAD_PREFIX = "Display ";    
    public static final String LC_REDISPLAY_PREFIX = "Redisplay ";    

    public static final String LC_APPSTART_PREFIX = "AppStart ";    
    public static final String LC_PURGE_PREFIX = "Purge_";    
	public static final String LC_SESSION_PREFIX = "Session_";
	public static final String STACKTRACE_ENCODE_DELIMITER = "!:-:!";
	
	public static final String AT_SEPARATOR = "@";

    
    /**
     * LC State
     */
    public static enum LcState {
        /**
         * Constants are listed from application creation through activity create, start, resume,
         * pause, stop and destroy; ordinal() follows this order, so inserting or reordering
         * constants changes their ordinals.
         */
        onApplicationCreate,
        onApplicationPostCreate,
        onActivityCreate,
        onActivityPostCreate,
        onActivityStart,
        onActivityRestart,
        onActivityResume,
        onActivityPostResume,
        onActivityPause,
        onActivityStop,
        onActivityDestroy,
    }
    
	public static final int LC_WEB_REQUEST = 30;
}
