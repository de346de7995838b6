/*
 * Holds the SQLite schema and seed data for the push-up store as string constants: the database
 * name and version, nested classes naming each table's columns, CREATE TABLE statements built from
 * those names, and INSERT statements for three training plans and their per-day rows. Because the
 * SQL strings concatenate the column constants, renaming a constant changes every statement that
 * uses it. No SQL runs here; callers execute the strings. ActivityType converts between an enum
 * and the one-character value kept in the sessions table's type column.
 */
package com.dradatro.android.pushup.store;

public class SQLiteDatabaseConstants {

	public static final String DATABASE_NAME = "dradatroPushUp";
	public static final int DATABASE_VERSION = 1;
	
	/**
	 * Column names for the plan table; TABLE_CREATE_TRAINING_PLANS and the three plan INSERTs are
	 * built from them.
	 */
	public static final class TrainingPlansTable {
		public static final String TABLE_NAME = "training_plans";
		
		public static final String ID_PK = "id_pk";
		
		public static final String NAME = "name";
		
		/**
		 * Number of day rows the plan has: 24 for the normal plan and 18 for the other two,
		 * matching the rows in each TRAININGPLAN_ string.
		 */
		public static final String DAYS = "days";
		
		/**
		 * The seed INSERTs leave this column out, so seeded plans take the column's default.
		 */
		public static final String ACTIVE = "active";		
	}
	
	/**
	 * One row per day of a plan; in the seed data, day numbers run from 1 up to the plan's DAYS
	 * value.
	 */
	public static final class TrainingPlanDaysTable {
		public static final String TABLE_NAME = "training_plan_days";
		
		public static final String ID_PK = "id_pk";
		
		public static final String DAY = "day";
		
		/**
		 * Five per-day counts, all NOT NULL. Some seeded rows hold 0 here, e.g. day 24 of the
		 * normal plan has 10, 5, 100, 0, 0.
		 */
		public static final String SET1 = "set1";
		public static final String SET2 = "set2";
		public static final String SET3 = "set3";
		public static final String SET4 = "set4";
		public static final String SET5 = "set5";
		
		public static final String REST = "rest";
		
		/**
		 * Seeded as 2 or 3 on every day but the last, where it is 0.
		 */
		public static final String NEXTTRAINING = "nexttraining";
		
		/**
		 * Plain INTEGER with no REFERENCES clause, so SQLite does not check that the plan exists,
		 * and deleting a plan leaves its day rows in place.
		 */
		public static final String TRAINING_PLANS_ID_FK = "training_plans_id_fk";
	}
	
	/**
	 * One row per workout; TYPE holds the single character produced by ActivityType.toString().
	 */
	public static final class TrainingSessionsTable {
		public static final String TABLE_NAME = "training_sessions";
		
		public static final String ID_PK = "id_pk";
		
		/**
		 * Nullable, as are STARTTIME, ENDTIME, SERVER_SESSION_ID and USER_ID, so a session need
		 * not belong to a plan day. The NOT NULL columns without defaults (PUSHUPS_SUM,
		 * PUSHUPS_RECORD, PAUSE_IN_MILLIS, TYPE, CALORIES, SPORTTYPE) must each be given on
		 * insert.
		 */
		public static final String TRAINING_PLAN_DAYS_ID_FK = "training_plan_days_id_fk";
		
		public static final String PUSHUPS_SUM = "pushupsSum";
		
		public static final String PUSHUPS_RECORD = "pushupsRecord";
		
		public static final String PAUSE_IN_MILLIS = "pauseInMillis";
		
		public static final String TYPE = "type"; // t == training, r == record, c == competition
		
		public static final String CALORIES = "calories";
		
		/**
		 * Declared LONG, which is not an SQLite type name. SQLite's affinity rules give such a
		 * column NUMERIC affinity, so whole numbers are still stored as integers.
		 */
		public static final String STARTTIME = "startTime";
		
		public static final String ENDTIME = "endTime";
		
		public static final String SERVER_SESSION_ID = "serverSessionId";
		
		public static final String USER_ID = "userId";
		
		public static final String SPORTTYPE = "sportType";
		
		public static final String IS_ONLINE = "isOnline";
		
		public static final String IS_SHARED_ON_FB = "isSharedOnFb";
		
		public static final String IS_SHARED_ON_TWITTER = "isSharedOnTwitter";
	}
	
	/**
	 * Child rows of a session, linked by TRAINING_SESSIONS_ID_FK. That column is NOT NULL but,
	 * like the other _fk columns, has no REFERENCES clause.
	 */
	public static final class TrainingPushUpsTable {
		public static final String TABLE_NAME = "training_pushups";
		
		public static final String ID_PK = "id_pk";
		
		public static final String PUSH_UPS = "pushups";
		
		public static final String STARTTIME = "starttime";
		
		public static final String ENDTIME = "endtime";
		
		public static final String TRAINING_SESSIONS_ID_FK = "training_sessions_id_fk";
	}
	
	/**
	 * Maps each kind of session to the one character stored in the TYPE column; for example,
	 * COMPETITION prints as "c".
	 */
	public enum ActivityType {
		TRAINING('t'), RECORD('r'), COMPETITION('c');
		
		private char character;
		
		private ActivityType(char character) {
			this.character = character;
		}
		
		/**
		 * Inverse of toString(): "t" gives TRAINING and "c" gives COMPETITION. Every other input,
		 * including "r", null or a longer string, falls through to RECORD, so an unexpected stored
		 * value reads back as RECORD instead of failing.
		 */
		public static ActivityType from(String string) {
			return TRAINING.toString().equals(string) ? TRAINING : (COMPETITION.toString().equals(string) ? COMPETITION : RECORD);
		}
		
		/**
		 * Overrides the enum's name-based toString(), so name() still gives "TRAINING" while
		 * toString() gives "t". from() compares against this value.
		 */
		public String toString() {
			return new StringBuilder(String.valueOf(character)).toString();
		}
	}
	
	public enum SelectionType {
		SUM, RECORD;
	}
	
	/**
	 * IF NOT EXISTS lets each CREATE string run again without error on a database that already has
	 * the table. An existing table keeps its old columns.
	 */
	public static final String TABLE_CREATE_TRAINING_PLANS = 
		"CREATE TABLE IF NOT EXISTS " + TrainingPlansTable.TABLE_NAME + "(" +
		TrainingPlansTable.ID_PK + " INTEGER primary key autoincrement," +
		TrainingPlansTable.NAME + " varchar(100) NOT NULL," +
		TrainingPlansTable.DAYS + " INTEGER NOT NULL," +
		TrainingPlansTable.ACTIVE + " BOOLEAN DEFAULT FALSE" +
		");";
	
	public static final String TABLE_CREATE_TRAINING_PLAN_DAYS =
		"CREATE TABLE IF NOT EXISTS " + TrainingPlanDaysTable.TABLE_NAME + "(" +
		TrainingPlanDaysTable.ID_PK + " INTEGER primary key autoincrement," +
		TrainingPlanDaysTable.DAY + " INTEGER NOT NULL," +		
		TrainingPlanDaysTable.SET1 + " INTEGER NOT NULL," +		
		TrainingPlanDaysTable.SET2 + " INTEGER NOT NULL," +		
		TrainingPlanDaysTable.SET3 + " INTEGER NOT NULL," +		
		TrainingPlanDaysTable.SET4 + " INTEGER NOT NULL," +		
		TrainingPlanDaysTable.SET5 + " INTEGER NOT NULL," +		
		TrainingPlanDaysTable.REST + " INTEGER NOT NULL," +
		TrainingPlanDaysTable.NEXTTRAINING + " INTEGER NOT NULL," +
		TrainingPlanDaysTable.TRAINING_PLANS_ID_FK + " INTEGER NOT NULL" +
		");";
	
	public static final String TABLE_CREATE_TRAINING_SESSIONS = 
		"CREATE TABLE IF NOT EXISTS " + TrainingSessionsTable.TABLE_NAME + "(" +
		TrainingSessionsTable.ID_PK + " INTEGER primary key autoincrement," +
		TrainingSessionsTable.TRAINING_PLAN_DAYS_ID_FK + " INTEGER DEFAULT NULL," +
		TrainingSessionsTable.PUSHUPS_SUM + " INTEGER NOT NULL," +
		TrainingSessionsTable.PUSHUPS_RECORD + " INTEGER NOT NULL," +
		TrainingSessionsTable.PAUSE_IN_MILLIS + " INTEGER NOT NULL," +
		TrainingSessionsTable.TYPE + " VARCHAR(1) NOT NULL," +
		TrainingSessionsTable.CALORIES + " INTEGER NOT NULL," +
		TrainingSessionsTable.STARTTIME + " LONG," +
		TrainingSessionsTable.ENDTIME + " LONG," +
		TrainingSessionsTable.SERVER_SESSION_ID + " INTEGER DEFAULT NULL," +
		TrainingSessionsTable.USER_ID + " LONG DEFAULT NULL," +
		TrainingSessionsTable.SPORTTYPE + " INTEGER NOT NULL," +
		TrainingSessionsTable.IS_ONLINE + " BOOLEAN NOT NULL DEFAULT FALSE," +
		TrainingSessionsTable.IS_SHARED_ON_FB + " BOOLEAN NOT NULL DEFAULT FALSE," +
		TrainingSessionsTable.IS_SHARED_ON_TWITTER + " BOOLEAN NOT NULL DEFAULT FALSE" +
		");";
	
	public static final String TABLE_CREATE_TRAINING_PUSHUPS =
		"CREATE TABLE IF NOT EXISTS " + TrainingPushUpsTable.TABLE_NAME + "(" +
		TrainingPushUpsTable.ID_PK + " INTEGER primary key autoincrement," +
		TrainingPushUpsTable.PUSH_UPS + " INTEGER NOT NULL," +
		TrainingPushUpsTable.STARTTIME + " LONG," +
		TrainingPushUpsTable.ENDTIME + " LONG," +
		TrainingPushUpsTable.TRAINING_SESSIONS_ID_FK + " INTEGER NOT NULL" +
		");";
	
	
	/**
	 * Only NAME and DAYS are given: ID_PK comes from autoincrement and ACTIVE takes its default.
	 * On a table that has never held rows, the first such insert gets id 1, the key every
	 * TRAININGPLAN_ row uses.
	 */
	public final static String TRAINING_NORMAL = "INSERT INTO " + TrainingPlansTable.TABLE_NAME + "("
		+ TrainingPlansTable.NAME + ", "
		+ TrainingPlansTable.DAYS + ")"
		+ " VALUES ('100 push ups in 8 weeks', 24);";
	
	/**
	 * Same shape as TRAINING_NORMAL; its 18 matches the 18 day rows in TRAININGPLAN_WOMAN.
	 */
	public final static String TRAINING_WOMAN = "INSERT INTO " + TrainingPlansTable.TABLE_NAME + "("
		+ TrainingPlansTable.NAME + ", "
		+ TrainingPlansTable.DAYS + ")"
		+ " VALUES ('30 push ups in 6 weeks', 18);";
	
	/**
	 * Same shape as TRAINING_NORMAL; its 18 matches the 18 day rows in TRAININGPLAN_SILVER.
	 */
	public final static String TRAINING_SILVER = "INSERT INTO " + TrainingPlansTable.TABLE_NAME + "("
		+ TrainingPlansTable.NAME + ", "
		+ TrainingPlansTable.DAYS + ")"
		+ " VALUES ('50 push ups in 6 weeks', 18);";
	
	
	/**
	 * Shared column list for the day INSERTs, and each SELECT that follows supplies nine values in
	 * this order. For example, "SELECT 1, 3, 4, 3, 3, 4, 60, 2, 1" is day 1, sets 3, 4, 3, 3, 4,
	 * rest 60, next training 2 and plan 1. INSERT ... SELECT ... UNION writes all rows in one
	 * statement; UNION drops duplicate rows, which the distinct day numbers rule out.
	 */
	private final static String TRAININGPLANHEADER = "INSERT INTO " + TrainingPlanDaysTable.TABLE_NAME + " (" + TrainingPlanDaysTable.DAY + ", " + TrainingPlanDaysTable.SET1 + ", "
		+ TrainingPlanDaysTable.SET2 + ", " + TrainingPlanDaysTable.SET3 + ", " + TrainingPlanDaysTable.SET4 + ", " + TrainingPlanDaysTable.SET5 + ", "
		+ TrainingPlanDaysTable.REST + ", " + TrainingPlanDaysTable.NEXTTRAINING + ", " + TrainingPlanDaysTable.TRAINING_PLANS_ID_FK + ")";
	
	/**
	 * Every row's last value, the plan foreign key, is 1, as it is in the WOMAN and SILVER plans
	 * too; a caller that adds a plan beside plan 1 points the rows just written at that plan.
	 */
	public final static String TRAININGPLAN_NORMAL = TRAININGPLANHEADER
		+ " SELECT 1, 3, 4, 3, 3, 4, 60, 2, 1 UNION" 
		+ " SELECT 2, 4, 5, 3, 4, 5, 45, 2, 1 UNION" 
		+ " SELECT 3, 5, 7, 4, 5, 7, 90, 3, 1 UNION" 
		+ " SELECT 4, 6, 8, 8, 6, 9, 60, 2, 1 UNION" 
		+ " SELECT 5, 9, 10, 12, 8, 12, 90, 2, 1 UNION"
		+ " SELECT 6, 12, 13, 14, 10, 14, 45, 3, 1 UNION" 
		+ " SELECT 7, 15, 16, 17, 13, 18, 60, 2, 1 UNION" 
		+ " SELECT 8, 18, 20, 22, 14, 24, 90, 2, 1 UNION" 
		+ " SELECT 9, 19, 22, 25, 21, 28, 90, 3, 1 UNION"
		+ " SELECT 10, 22, 26, 24, 22, 28, 90, 2, 1 UNION" 
		+ " SELECT 11, 28, 30, 20, 16, 32, 120, 2, 1 UNION" 
		+ " SELECT 12, 33, 18, 30, 32, 36, 120, 3, 1 UNION"
		+ " SELECT 13, 38, 32, 24, 30, 40, 90, 2, 1 UNION" 
		+ " SELECT 14, 46, 20, 42, 24, 44, 90, 2, 1 UNION" 
		+ " SELECT 15, 48, 31, 24, 32, 48, 60, 3, 1 UNION"
		+ " SELECT 16, 24, 52, 50, 22, 54, 90, 2, 1 UNION" 
		+ " SELECT 17, 41, 45, 48, 12, 56, 90, 2, 1 UNION" 
		+ " SELECT 18, 24, 60, 11, 32, 60, 120, 3, 1 UNION"
		+ " SELECT 19, 42, 36, 52, 28, 60, 120, 2, 1 UNION" 
		+ " SELECT 20, 60, 40, 55, 23, 70, 120, 2, 1 UNION" 
		+ " SELECT 21, 55, 48, 50, 36, 75, 150, 3, 1 UNION"
		+ " SELECT 22, 62, 46, 65, 16, 80, 180, 2, 1 UNION" 
		+ " SELECT 23, 23, 21, 33, 13, 90, 120, 3, 1 UNION"
		+ " SELECT 24, 10, 5, 100, 0, 0, 300, 0, 1;";
	
	/**
	 * Eighteen days with a rest of 60 on every day but the last, which has 300.
	 */
	public final static String TRAININGPLAN_WOMAN = TRAININGPLANHEADER 
		+ " SELECT 1, 2, 2, 1, 2, 3, 60, 2, 1 UNION" 
		+ " SELECT 2, 2, 3, 2, 3, 4, 60, 2, 1 UNION" 
		+ " SELECT 3, 3, 4, 3, 2, 5, 60, 3, 1 UNION" 
		+ " SELECT 4, 4, 3, 5, 2, 7, 60, 2, 1 UNION"
		+ " SELECT 5, 3, 5, 7, 3, 8, 60, 2, 1 UNION" 
		+ " SELECT 6, 4, 3, 8, 5, 8, 60, 3, 1 UNION" 
		+ " SELECT 7, 5, 4, 8, 6, 10, 60, 2, 1 UNION"
		+ " SELECT 8, 7, 5, 9, 5, 10, 60, 2, 1 UNION" 
		+ " SELECT 9, 6, 6, 9, 8, 12, 60, 3, 1 UNION" 
		+ " SELECT 10, 10, 5, 12, 5, 15, 60, 2, 1 UNION"
		+ " SELECT 11, 10, 8, 12, 6, 15, 60, 2, 1 UNION" 
		+ " SELECT 12, 8, 13, 10, 10, 17, 60, 3, 1 UNION" 
		+ " SELECT 13, 12, 10, 14, 10, 19, 60, 2, 1 UNION"
		+ " SELECT 14, 17, 10, 14, 8, 19, 60, 2, 1 UNION" 
		+ " SELECT 15, 15, 14, 10, 15, 20, 60, 3, 1 UNION" 
		+ " SELECT 16, 18, 16, 16, 10, 24, 60, 2, 1 UNION"
		+ " SELECT 17, 20, 18, 18, 14, 26, 60, 3, 1 UNION" 
		+ " SELECT 18, 8, 4, 0, 0, 30, 300, 0, 1;";
	
	/**
	 * Eighteen days with a rest of 90 on every day but the last, which has 300.
	 */
	public final static String TRAININGPLAN_SILVER = TRAININGPLANHEADER 
		+ " SELECT 1, 3, 3, 2, 2, 3, 90, 2, 1 UNION" 
		+ " SELECT 2, 2, 4, 3, 3, 4, 90, 2, 1 UNION" 
		+ " SELECT 3, 3, 5, 4, 3, 5, 90, 3, 1 UNION" 
		+ " SELECT 4, 3, 6, 4, 4, 6, 90, 2, 1 UNION"
		+ " SELECT 5, 6, 6, 4, 3, 7, 90, 2, 1 UNION" 
		+ " SELECT 6, 6, 7, 6, 4, 8, 90, 3, 1 UNION" 
		+ " SELECT 7, 8, 12, 8, 7, 9, 90, 2, 1 UNION"
		+ " SELECT 8, 9, 13, 9, 7, 12, 90, 2, 1 UNION" 
		+ " SELECT 9, 12, 12, 9, 9, 13, 90, 3, 1 UNION" 
		+ " SELECT 10, 10, 14, 12, 10, 16, 90, 2, 1 UNION"
		+ " SELECT 11, 14, 16, 12, 10, 18, 90, 2, 1 UNION" 
		+ " SELECT 12, 14, 18, 14, 12, 20, 90, 3, 1 UNION" 
		+ " SELECT 13, 16, 18, 16, 14, 20, 90, 2, 1 UNION"
		+ " SELECT 14, 16, 20, 18, 12, 24, 90, 2, 1 UNION" 
		+ " SELECT 15, 20, 22, 16, 12, 28, 90, 3, 1 UNION" 
		+ " SELECT 16, 18, 18, 26, 8, 35, 90, 2, 1 UNION"
		+ " SELECT 17, 16, 20, 30, 10, 40, 90, 3, 1 UNION" 
		+ " SELECT 18, 4, 6, 0, 0, 50, 300, 0, 1;";
}
