/*
 * Holds the fixed event names, parameter keys and parameter values that FlurryReporter passes to
 * FlurryAgent.onEvent, so reports stay consistent across callers. Event names are dot-separated
 * strings; parameter keys and values form the String-to-String map sent with an event. When
 * reporting is off (developer build or empty API key), FlurryReporter writes these same strings to
 * the verbose log instead. Changing any string changes the name seen in collected analytics, so
 * older and newer reports would no longer group together.
 */
package com.dradatro.android.common.util.flurry;

/**
 * Being an interface, every field here is implicitly public, static and final, so each value is
 * fixed at compile time.
 */
public interface FlurryConstants {

	public static final String EVENT_APP_STARTED = "App.Started";
	/**
	 * Parameter key meant to be paired with EVENT_APP_STARTED.
	 */
	public static final String PARAMETER_APP_STARTED_CRACKED = "Cracked";
	
	public static final String EVENT_APP_REVIEW = "App.Review";
	
	/**
	 * reportReviewRequest sends this with the caller's action string and the session count as
	 * decimal text, e.g. 5 becomes "5"; the action is not checked against the values below.
	 */
	public static final String EVENT_APP_REVIEW_REQUEST = "App.Review.Request";
	public static final String PARAMETER_APP_REVIEW_REQUEST_SESSION_COUNT = "SessionCount";
	public static final String PARAMETER_APP_REVIEW_REQUEST_ACTION = "Action";
	public static final String PARAMETER_APP_REVIEW_REQUEST_ACTION_RATE = "Rate";
	public static final String PARAMETER_APP_REVIEW_REQUEST_ACTION_LATER = "Later";
	public static final String PARAMETER_APP_REVIEW_REQUEST_ACTION_DENIED = "Denied";
	

	/**
	 * reportLogin sends this with LoginType set to Normal for true and Facebook for false; with
	 * reporting off it logs "App.Login.LoginType: Normal".
	 */
	public static final String EVENT_LOGIN = "App.Login";
	public static final String PARAMETER_LOGIN_TYPE = "LoginType";
	public static final String PARAMETER_LOGIN_TYPE_NORMAL = "Normal";
	public static final String PARAMETER_LOGIN_TYPE_FACEBOOK = "Facebook";
	

	public static final String EVENT_LOGOUT = "App.Logout";
	
	
	public static final String EVENT_SPORT_SESSION_FINISHED = "SportSession.Finished";
	/**
	 * Both this and EVENT_SPORT_SESSION_FINISHED hold the same string, so either produces the same
	 * event name.
	 */
	public static final String EVENT_SPORT_SESSION_TYPE = "SportSession.Finished";
	
	
	public static final String EVENT_SPORT_SESSION_STARTED = "SportSession.Started";
	/**
	 * Parameter keys for EVENT_SPORT_SESSION_STARTED; the SESSIONTYPE and UNIT_TYPE constants that
	 * follow give the allowed values for their keys.
	 */
	public static final String PARAMETER_SESSION_STARTED_SPORTTYPE = "SportType";
	public static final String PARAMETER_SESSION_STARTED_SESSIONTYPE = "SportSessionType";
	public static final String PARAMETER_SESSION_STARTED_SESSIONTYPE_DEFAULT = "Default";
	public static final String PARAMETER_SESSION_STARTED_SESSIONTYPE_TRAINING = "Training";
	public static final String PARAMETER_SESSION_STARTED_SESSIONTYPE_WORKOUT = "Workout";
	public static final String PARAMETER_SESSION_STARTED_SESSIONTYPE_INTERVAL = "Interval";
	public static final String PARAMETER_SESSION_STARTED_SESSIONTYPE_RECORD = "Record";
	public static final String PARAMETER_SESSION_STARTED_VOICEFEEDBACK = "VoiceFeedback";
	public static final String PARAMETER_SESSION_STARTED_COUNTDOWN = "Countdown";
	public static final String PARAMETER_SESSION_STARTED_HEARTRATE = "HeartRate";
	public static final String PARAMETER_SESSION_STARTED_UNIT_TYPE = "UnitType";
	/**
	 * Unit type has exactly two values, Metric and Imperial.
	 */
	public static final String PARAMETER_SESSION_STARTED_UNIT_TYPE_METRIC = "Metric";
	public static final String PARAMETER_SESSION_STARTED_UNIT_TYPE_IMPERIAL = "Imperial";
	public static final String PARAMETER_SESSION_STARTED_UPLOAD = "Upload";
	public static final String PARAMETER_SESSION_STARTED_AUTOMATIC_UPLOAD = "AutomaticUpload";
	public static final String PARAMETER_SESSION_STARTED_LIVETRACKING = "LiveTracking";
	public static final String PARAMETER_SESSION_STARTED_SPEED_SENSOR = "SpeedSensor";
	public static final String PARAMETER_SESSION_STARTED_CADENCE_SENSOR = "CadenceSensor";
	public static final String PARAMETER_SESSION_STARTED_TEMPERATURE = "Temperature";
	
	public static final String EVENT_SPORT_SESSION_UPLOADED = "SportSession.Uploaded";
	
	public static final String EVENT_MANUAL_SESSION_CREATED = "SportSession.Manual.Created";
	
	public static final String EVENT_SHARE_ON_FACEBOOK = "Share.Facebook.Done";
	public static final String EVENT_SHARE_ON_TWITTER = "Share.Twitter.Done";
	/**
	 * reportShareOnFacebookDone and reportShareOnTwitterDone map this key to Yes when sharing was
	 * automatic and No otherwise.
	 */
	public static final String PARAMETER_SHARE_AUTOMATIC = "Automatic";
	public static final String PARAMETER_YES = "Yes";
	public static final String PARAMETER_NO = "No";
	
	public static final String EVENT_SHARE_VIA_EMAIL = "Share.Mail";
	
	
	public static final String EVENT_INVITE_FRIENDS = "Settings.InviteFriends";
	
	public static final String EVENT_SEND_FEEDBACK = "Settings.SendFeedback";
	
	
	public static final String EVENT_REGISTER_FACEBOOK = "Register.Facebook";
	
	public static final String EVENT_REGISTER_EMAIL = "Register.Email";
	
	/**
	 * Each registration step event is sent with no parameters by its own reportRegisterStep
	 * method.
	 */
	public static final String EVENT_REGISTER_STEP_EMAIL_PW = "Register.Step.EmailPassword";
	
	public static final String EVENT_REGISTER_STEP_NAME = "Register.Step.Name";
	
	public static final String EVENT_REGISTER_STEP_GENDER_BIRTHDAY = "Register.Step.GenderBirthday";
	
	public static final String EVENT_REGISTER_STEP_WEIGHT = "Register.Step.Weight";
	
	public static final String EVENT_REGISTER_STEP_HEIGHT = "Register.Step.Height";
	
	public static final String EVENT_REGISTER_STEP_DONE = "Register.Step.Done";
	
	public static final String EVENT_REGISTER_LOOKED_AT_TERMS = "Register.Terms.Opened";
	
	public static final String EVENT_SPLIT_TABLE_OPENED_HISTORY = "SessionHistory.SplitTable.Opened";
	public static final String EVENT_SPLIT_TABLE_OPENED_MAIN = "Main.SplitTable.Opened";
	
	public static final String EVENT_SPLITTABLE_DISTANCE_CHANGED_HISTORY = "SportSession.SplitTable.DistanceChanged.History";
	public static final String EVENT_SPLITTABLE_DISTANCE_CHANGED_LIVE = "SportSession.SplitTable.DistanceChanged.Live";
	/**
	 * Key for the interval distance chosen in either split-table distance-changed event.
	 */
	public static final String PARAMETER_SPLITTABLE_DISTANCE_CHANGED = "IntervalDistance";
	
	public static final String EVENT_MAP_TYPE_CHANGED = "Map.Type.Changed";
	/**
	 * Key for EVENT_MAP_TYPE_CHANGED; the constants below are its six possible values.
	 */
	public static final String PARAMETER_MAP_TYPE = "MapType";
	public static final String PARAMETER_MAP_TYPE_SATELLITE = "Satellite";
	public static final String PARAMETER_MAP_TYPE_OFFLINE = "OfflineMap";
	public static final String PARAMETER_MAP_TYPE_OSM = "OSM";
	public static final String PARAMETER_MAP_TYPE_OCM = "OCM";
	public static final String PARAMETER_MAP_TYPE_HYBRID = "Hybrid";
	public static final String PARAMETER_MAP_TYPE_DEFAULT = "DefaultMap";
	
	public static final String EVENT_ELEVATION_CHART_OPENED_HISTORY = "SessionHistory.ElevationChart.Opened";
	
	public static final String EVENT_SESSION_GRAPH_OPENED_MAIN = "Main.SessionGrap.Opened";
	
	public static final String EVENT_MAP_DOWNLOAD_OFFLINE = "Map.Offline.Downloaded";
	/**
	 * Key carried by EVENT_MAP_DOWNLOAD_OFFLINE.
	 */
	public static final String PARAMETER_MAP_DOWNLOADED = "MapSize";
	
	public static final String EVENT_SYNC_STARTED = "SessionHistory.Sync.Started";
	
	public static final String EVENT_SYNC_FINISHED = "SessionHistory.Sync.Finished";
	
	public static final String EVENT_PRO_ADS_CLICKED = "Ads.Pro.Clicked";
	/**
	 * Key naming the screen where the pro ad was clicked; the following six constants are its
	 * values.
	 */
	public static final String PARAMETER_ADS_ADSPACE = "AdSpace";
	public static final String PARAMETER_ADS_ADSPACE_MAP = "Map";
	public static final String PARAMETER_ADS_ADSPACE_HISTORY_MAP = "HistoryMap";
	public static final String PARAMETER_ADS_ADSPACE_HISTORY_CHART = "HistoryChart";
	public static final String PARAMETER_ADS_ADSPACE_SESSION_MAP = "SessionMap";
	public static final String PARAMETER_ADS_ADSPACE_SESSION_CHART = "SessionChart";
	public static final String PARAMETER_ADS_ADSPACE_SETTINGS = "Settings";
	
	public static final String EVENT_SESSION_PARAMETER_SETTINGS_OPENED = "Main.SessionParameterSettings.Opened";
	
	public static final String EVENT_MUSIC_PLAYER_OPENED = "Main.MusicPlayer.Opened";
	
	public static final String EVENT_VOICEFEEDBACK_SETTINGS_OPENED = "Main.VoiceFeedbackSettings.Opened";
	
	public static final String EVENT_HR_NEW_BELT = "Settings.HeartRate.DeviceConnected";
	
	public static final String EVENT_GPS_SIGNAL_LOST = "SportSession.GPS.SignalLost";
	/**
	 * Key for the length of the lost-signal period reported with EVENT_GPS_SIGNAL_LOST.
	 */
	public static final String PARAMETER_GPS_SIGNAL_LOST_PERIOD = "SignalLostPeriod";
	/**
	 * Evaluated as the int product 30000, then widened to long, in milliseconds.
	 */
	public static final long GPS_TIMEOUT_FLURRY_REPORT = 30*1000; // 30s;
	
	public static final String EVENT_GEOTAGGING = "Main.GeoTagging.Opened";
	
	public static final String EVENT_DATABASE_MIGRATION_ERROR = "Error.Database.Migration";
	
	public static final String EVENT_DEBUG_VOICEFEEDBACK_FILE_NOT_FOUND = "Debug.VoiceFeedback.FileNotFound";
	/**
	 * reportVoiceFeedbackFileNotFound maps this key to the missing file's name.
	 */
	public static final String PARAMETER_DEBUG_VOICEFEEDBACK_FILE_NOT_FOUND = "FileName";
	
	public static final String EVENT_SELECT_WORKOUT_TYPE = "Main.WorkoutType.Selected";
	public static final String PARAMETER_SELECTED_WORKOUT_TYPE = "WorkoutType";
	/**
	 * Holds the same text as PARAMETER_SESSION_STARTED_SESSIONTYPE_DEFAULT, so the two cannot be
	 * told apart by value alone.
	 */
	public static final String PARAMETER_SELECTED_WORKOUT_TYPE_DEFAULT = "Default";
	public static final String PARAMETER_SELECTED_WORKOUT_TYPE_COMPETITION = "Competition";
	public static final String PARAMETER_SELECTED_WORKOUT_TYPE_WORKOUT = "Workout";
	public static final String PARAMETER_SELECTED_WORKOUT_TYPE_TRAININGPLAN = "TrainingPlan";
	
	public static final String EVENT_BATTERY_USAGE = "Metrics.Battery";
	/**
	 * Key for the battery usage per hour carried by EVENT_BATTERY_USAGE.
	 */
	public static final String PARAMETER_BATTERY_USAGE = "UsagePerHour";
	/**
	 * Flag key for whether the battery reading was taken during a session; it uses True/False, not
	 * the Yes/No pair used for sharing.
	 */
	public static final String PARAMETER_DURING_SESSION = "DuringSession";
	public static final String PARAMETER_FALSE = "False";
	public static final String PARAMETER_TRUE = "True";
}
