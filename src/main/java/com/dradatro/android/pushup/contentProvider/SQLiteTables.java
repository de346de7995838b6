/*
 * Collects the database name, the schema version and, in one nested class per table, the table
 * name and its column-name strings. The string values are what reach SQL; the Java field names are
 * only labels, so renaming a field is harmless while changing a value changes the column that is
 * read or written. Being compile-time constants, these values are copied into every class that
 * uses them, so changing one requires recompiling its users. The same field name can map to
 * different strings in different tables, and some stored names drop the unit that the field name
 * carries.
 */
package com.dradatro.android.pushup.contentProvider;

/**
 * Holds constants like DB name, table names, fields...
 */
public final class SQLiteTables
{

	// Database
	/**
	 * Name of the SQLite database.
	 */
	public static final String DB_NAME = "db";

	/**
	 * Database version for updates.
	 */
	public static final int DB_VERSION = 2;


	/**
	 * Table Workout
	 * 
	 */
	public static final class WorkoutTable
	{
		/**
		 * Each nested class repeats a TABLE_NAME field, so the table is always chosen by its
		 * enclosing class.
		 */
		public static final String TABLE_NAME = "workout";

		// Columns
		public static final String WORKOUT_ID = "_ID";
		/**
		 * This value is the stored column name exactly as written, and it must match the column in
		 * existing databases letter for letter.
		 */
		public static final String DESCRIPTION = "descritpion";
		public static final String WORKOUT_TYPE = "workoutType";
		public static final String WORKOUT_SUBTYPE = "workoutSubType";
		public static final String TIME = "time";
		public static final String DISTANCE = "distance";
		/**
		 * The Java name is CALORIES but the stored name here is "kcal", unlike the Session table
		 * where CALORIES is "calories".
		 */
		public static final String CALORIES = "kcal";
		public static final String IS_METRIC = "isMetric";
		public static final String IS_DEFAULT = "isDefault";
	}

	/**
	 * Table Session
	 * 
	 */
	public static final class SessionTable
	{
		/**
		 * In this table INTERNAL_SESSION_ID is the "_ID" row key itself, while the child tables
		 * below use a separate "internalSessionId" column under the same field name to refer to
		 * it.
		 */
		public static final String TABLE_NAME = "session";

		// Columns
		public static final String INTERNAL_SESSION_ID = "_ID";
		public static final String SERVER_SESSION_ID = "serverSessionId";
		public static final String WORKOUT_TYPE = "workoutType";
		public static final String WORKOUT_SUBTYPE = "workoutSubType";
		/**
		 * Start, end and runtime are separate columns, so none of them is computed from the others
		 * by this class.
		 */
		public static final String STARTTIME = "startTime";
		public static final String ENDTIME = "endTime";
		public static final String RUNTIME = "runtime";
		public static final String PAUSE_IN_MILLIS = "pauseInMillis";

		public static final String CALORIES = "calories";
		public static final String DISTANCE = "distance";
		public static final String AVG_SPEED = "avgSpeed";
		public static final String MAX_SPEED = "maxSpeed";
		public static final String AVG_PULSE = "avgPulse";
		public static final String MAX_PULSE = "maxPulse";
		/**
		 * The GPS-based elevation values have their own columns, distinct from ELEVATION_GAIN and
		 * ELEVATION_LOSS further down.
		 */
		public static final String ELEVATION_GAIN_GPS = "elevationGainGps";
		public static final String ELEVATION_LOSS_GPS = "elevationLossGps";
		
		public static final String IS_GPS_AVAILABLE = "isGpsAvailable";
		public static final String IS_SPEED_AVAILABLE = "isSpeedAvailable";
		public static final String IS_HR_AVAILABLE = "isHrAvailable";
		public static final String IS_ELEVATION_AVAILABLE = "isElevationAvailable";
		public static final String FIRST_LATITUDE = "firstLatitude";
		public static final String FIRST_LONGITUDE = "firstLongitude";

		public static final String ELEVATION_GAIN = "elevationGain";
		public static final String ELEVATION_LOSS = "elevationLoss";

		public static final String NUMBER_OF_FRIENDS_CHEERED = "numberOfFriendsCheered";
		public static final String NUMBER_OF_CHEERINGS_RECEIVED = "numberOfCheeringsReceived";

		public static final String NUMBER_OF_GEOTAGGED_PHOTOS = "numberOfGeoTaggedPhotos";
		
		/**
		 * Each trace (GPS, heart rate, speed, elevation) has a count column and a data column
		 * here, and a version column further down.
		 */
		public static final String GPS_TRACE_COUNT = "gpsTraceCount";
		public static final String GPS_TRACE = "gpsTrace";
		public static final String HR_TRACE_COUNT = "hrTraceCount";
		public static final String HR_TRACE = "hrTrace";
		public static final String SPEED_TRACE_COUNT = "speedTraceCount";
		public static final String SPEED_TRACE = "speedTrace";
		public static final String ELEVATION_TRACE_COUNT = "elevationTraceCount";
		public static final String ELEVATION_TRACE = "elevationTrace";

		/**
		 * The additional-info keys use stored names that differ from the field names, e.g.
		 * ADDITIONAL_INFO_WEATHER maps to "weatherId".
		 */
		public static final String ADDITIONAL_INFO_NOTE = "note";
		public static final String ADDITIONAL_INFO_TEMP = "temperature";
		public static final String ADDITIONAL_INFO_WEATHER = "weatherId";
		public static final String ADDITIONAL_INFO_FEELING = "feelingId";
		public static final String ADDITIONAL_INFO_SURFACE = "surfaceId";

		public static final String WORKOUT_DATA_1 = "workoutData1";
		public static final String WORKOUT_DATA_2 = "workoutData2";

		/**
		 * Month and year are separate columns from the start and end times.
		 */
		public static final String MONTH = "month";
		public static final String YEAR = "year";

		public static final String USER_ID = "userId";

		public static final String SERVER_UPDATED_AT = "serverUpdatedAt";

		public static final String IS_LIVE_TRACKING = "isLiveTracking";
		
		public static final String IS_COMPLETE = "isComplete";
		public static final String IS_ONLINE = "isOnline";
		public static final String IS_SHARED_TWITTER = "isSharedOnTwitter";
		public static final String IS_SHARED_FB = "isSharedOnFb";
		public static final String IS_INDOOR = "isIndoor";

		/**
		 * The stored name is "sportType", while the field name has no separator.
		 */
		public static final String SPORTTYPE = "sportType";

		/**
		 * Each version column pairs with one of the trace columns above.
		 */
		public static final String GPS_TRACE_VERSION = "gpsTraceVersion";
		public static final String HR_TRACE_VERSION = "hrTraceVersion";
		public static final String SPEED_TRACE_VERSION = "speedTraceVersion";
		public static final String ELEVATION_TRACE_VERSION = "elevationTraceVersion";

		public static final String IS_GPS_TRACE_SPEED_IN_KMH = "isGpsTraceSpeedInKmh";
		
		/**
		 * These names are grouped apart from the stored fields and describe aggregate values, such
		 * as counts and sums over sessions.
		 */
		public static final String AGGREGATION_SESSION_COUNT = "sessionCount";
		public static final String AGGREGATION_SESSION_SUM_CALORIES = "sumCalories";
		public static final String AGGREGATION_SESSION_SUM_CHEERINGS = "sumCheerings";
		public static final String AGGREGATION_SESSION_SUM_RUNTIME = "sumRuntime";
		public static final String AGGREGATION_SESSION_SUM_DISTANCE = "sumDistance";
		public static final String AGGREGATION_SESSION_SPORTTYPE_COUNT = "sportTypeCount";
	}


	/**
	 * Table Gps
	 * 
	 */
	public static final class GpsTable
	{
		/**
		 * Each GPS row refers to a session through INTERNAL_SESSION_ID and has its own "_ID" row
		 * key.
		 */
		public static final String TABLE_NAME = "gps";

		// Columns
		public static final String ROW_ID = "_ID";
		public static final String INTERNAL_SESSION_ID = "internalSessionId";

		/**
		 * Location and system timestamps are separate columns, so a fix can keep both times.
		 */
		public static final String LOCATION_TIMESTAMP = "locationTimeStamp";
		public static final String SYSTEM_TIMESTAMP = "systemTimeStamp";
		public static final String ACCURACY = "accuracy";
		public static final String LATITUDE = "latitude";
		public static final String LONGITUDE = "longitude";
		public static final String ALTITUDE = "altitude";
		public static final String SPEED = "speed";
		public static final String ELEVATION_GAIN = "elevationGain";
		public static final String ELEVATION_LOSS = "elevationLoss";
		public static final String DISTANCE = "distance";
		public static final String RUNTIME = "runtime";
	}

	/**
	 * Table HeartRate
	 * 
	 */
	public static final class HrTable
	{
		/**
		 * The table is named "heartRate", and its value column has the same name.
		 */
		public static final String TABLE_NAME = "heartRate";

		// Columns
		public static final String ROW_ID = "_ID";
		public static final String INTERNAL_SESSION_ID = "internalSessionId";

		public static final String DURATION = "duration";
		public static final String HEART_RATE = "heartRate";
		public static final String TIMESTAMP = "timestamp";
		public static final String DISTANCE = "distance";
	}

	/**
	 * Table Speed
	 * 
	 */
	public static final class SpeedTable
	{
		/**
		 * The stored names drop the units that the field names carry: RUNTIME_IN_MILLIS is
		 * "runtime" and SPEED_IN_KM_H is "speed".
		 */
		public static final String TABLE_NAME = "speed";

		// Columns
		public static final String ROW_ID = "_ID";
		public static final String INTERNAL_SESSION_ID = "internalSessionId";

		public static final String TIMESTAMP = "timestamp";
		public static final String RUNTIME_IN_MILLIS = "runtime";
		public static final String SPEED_IN_KM_H = "speed";
		public static final String DISTANCE = "distance";
	}

	/**
	 * Table Elevation
	 * 
	 */
	public static final class ElevationTable
	{
		/**
		 * Elevation rows use the same session link and timestamp, runtime and distance layout as
		 * the speed table, plus gain, loss and source type.
		 */
		public static final String TABLE_NAME = "elevation";

		// Columns
		public static final String ROW_ID = "_ID";
		public static final String INTERNAL_SESSION_ID = "internalSessionId";

		public static final String TIMESTAMP = "timestamp";
		public static final String RUNTIME_IN_MILLIS = "runtime";
		/**
		 * The field name says meters, but the stored name is just "elevation".
		 */
		public static final String ELEVATION_IN_METERS = "elevation";
		public static final String DISTANCE = "distance";
		public static final String ELEVATION_GAIN = "elevationGain";
		public static final String ELEVATION_LOSS = "elevationLoss";
		public static final String SOURCE_TYPE = "sourceType";
	}

	/**
	 * Table GeoTaggedPhoto
	 * 
	 */
	public static final class GeoTaggedPhotosTable
	{
		/**
		 * Photo rows refer to their session through INTERNAL_SESSION_ID, like the trace tables.
		 */
		public static final String TABLE_NAME = "geotaggedPhoto";

		// Columns
		public static final String ROW_ID = "_ID";
		public static final String INTERNAL_SESSION_ID = "internalSessionId";

		public static final String TIMESTAMP = "timestamp";
		/**
		 * The position within the session is kept as "duration" and "distance", with the units
		 * given only by the field names.
		 */
		public static final String DURATION_IN_SESSION_IN_MILLIS = "duration";
		public static final String DISTANCE_IN_SESSION_IN_METERS = "distance";
		public static final String FILE_NAME = "fileName";
		public static final String LATITUDE = "latitude";
		public static final String LONGITUDE = "longitude";
		public static final String ALTITUDE = "altitude";
		public static final String WIDTH = "width";
		public static final String HEIGHT = "height";
		public static final String FILE_SIZE = "fileSize";
		public static final String NOTE = "note";

		/**
		 * The photo id and upload flag sit beside the file details.
		 */
		public static final String PHOTO_ID = "photoId";
		public static final String IS_UPLOADED = "isUploaded";
	}

	/**
	 * Table VoiceFeedback
	 * 
	 */
	public static final class VoiceFeedbackTable
	{
		/**
		 * This table has no session column, so its rows stand on their own and are keyed only by
		 * "_ID".
		 */
		public static final String TABLE_NAME = "voiceFeedback";

		// Columns
		public static final String ROW_ID = "_ID";

		public static final String LANGUAGE = "language";
		public static final String NAME = "name";
		/**
		 * The field is SYSTEM_NAME, but the stored column is "systemLanguageName".
		 */
		public static final String SYSTEM_NAME = "systemLanguageName";
		public static final String VERSION = "version";
		public static final String IS_BUILT_IN = "isBuiltIn";
		public static final String IS_AVAILABLE = "isAvailable";
	}
	
}
