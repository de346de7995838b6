package com.dradatro.android.pushup.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.model.ActivityType;
import com.dradatro.android.pushup.model.TrainingPlan;
import com.dradatro.android.pushup.model.TrainingPlanEntry;
import com.dradatro.android.pushup.store.SQLiteDatabaseConstants;
import com.dradatro.android.pushup.util.PushUpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The workouts' store: the training plans by stage and level, and per local user and exercise the
 * sessions, their records (one row per set or pause) and the progress in the plans. Times are
 * milliseconds.
 */
public class ExerciseDataStore extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "dradatroExercises";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Training days of a level. The plans rest 2, 2 and 3 days after their days, so a level is a
	 * week.
	 */
	private static final int DAYS_PER_LEVEL = 3;

	private static final String PLAN_COLUMNS = "_id, levelId, position, set1, set2, set3, set4, set5, pause, restDays";

	private static ExerciseDataStore instance;

	private final Context context;

	private ExerciseDataStore(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * One store for the application; it is opened again only for another application context.
	 */
	public static synchronized ExerciseDataStore getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.context != appContext)
			instance = new ExerciseDataStore(appContext);
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE users(_id INTEGER PRIMARY KEY AUTOINCREMENT, serverId INTEGER);");
		db.execSQL("CREATE TABLE training_plans(_id INTEGER PRIMARY KEY AUTOINCREMENT, stageId INTEGER NOT NULL, levelId INTEGER NOT NULL, position INTEGER NOT NULL,"
				+ " set1 INTEGER NOT NULL, set2 INTEGER NOT NULL, set3 INTEGER NOT NULL, set4 INTEGER NOT NULL, set5 INTEGER NOT NULL, pause INTEGER NOT NULL, restDays INTEGER NOT NULL);");
		db.execSQL("CREATE TABLE progress(userId INTEGER NOT NULL, activityType TEXT NOT NULL, stageId INTEGER NOT NULL, levelId INTEGER NOT NULL, day INTEGER NOT NULL,"
				+ " PRIMARY KEY (userId, activityType));");
		db.execSQL("CREATE TABLE sessions(_id INTEGER PRIMARY KEY AUTOINCREMENT, userId INTEGER NOT NULL, activityType TEXT NOT NULL, type TEXT NOT NULL,"
				+ " trainingPlanId INTEGER NOT NULL DEFAULT 0, stageId INTEGER NOT NULL DEFAULT 0, startTime INTEGER NOT NULL, endTime INTEGER NOT NULL DEFAULT 0,"
				+ " pushupsSum INTEGER NOT NULL DEFAULT 0, pushupsRecord INTEGER NOT NULL DEFAULT 0, pauseInMillis INTEGER NOT NULL DEFAULT 0,"
				+ " score INTEGER NOT NULL DEFAULT 0, calories INTEGER NOT NULL DEFAULT 0, sportType INTEGER NOT NULL);");
		db.execSQL("CREATE TABLE records(_id INTEGER PRIMARY KEY AUTOINCREMENT, sessionId INTEGER NOT NULL, userId INTEGER NOT NULL, activityType TEXT NOT NULL,"
				+ " number INTEGER NOT NULL, type TEXT NOT NULL, value INTEGER NOT NULL, startTime INTEGER NOT NULL, endTime INTEGER NOT NULL);");

		// The stages are the three plans of SQLiteDatabaseStore, easiest first. Their rows are
		// written for plan 1, so each plan is moved to its stage before the next one is written.
		db.execSQL(SQLiteDatabaseConstants.TABLE_CREATE_TRAINING_PLAN_DAYS);
		String[] stagePlans = new String[] { SQLiteDatabaseConstants.TRAININGPLAN_WOMAN, SQLiteDatabaseConstants.TRAININGPLAN_SILVER, SQLiteDatabaseConstants.TRAININGPLAN_NORMAL };
		for (int stage = stagePlans.length; stage > 0; stage--) {
			db.execSQL(stagePlans[stage - 1]);
			db.execSQL("UPDATE training_plan_days SET training_plans_id_fk = ? WHERE training_plans_id_fk = 1", new Object[] { stage });
		}
		db.execSQL("INSERT INTO training_plans (stageId, levelId, position, set1, set2, set3, set4, set5, pause, restDays)"
				+ " SELECT training_plans_id_fk, (day - 1) / ? + 1, (day - 1) % ? + 1, set1, set2, set3, set4, set5, rest, nexttraining"
				+ " FROM training_plan_days ORDER BY training_plans_id_fk, day", new Object[] { DAYS_PER_LEVEL, DAYS_PER_LEVEL });
		db.execSQL("DROP TABLE training_plan_days");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The id of the local user, who is created on first use; the user's server id is kept with it.
	 */
	public long getLocalUserId(long serverId) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("serverId", serverId);
		long localId = queryLong(db, "SELECT _id FROM users ORDER BY _id LIMIT 1", new String[0], -1);
		if (localId == -1) {
			localId = db.insert("users", null, values);
		} else {
			db.update("users", values, "_id = ?", new String[] { String.valueOf(localId) });
		}
		return localId;
	}

	/************************
	 * TRAINING PLANS
	 ************************/
	/**
	 * The plan of the saved progress. A day past the level's last day gives its last day; null
	 * when no stage has been chosen.
	 */
	public TrainingPlan getCurrentTrainingPlan() {
		String[] args = new String[] { String.valueOf(getCurrentStageId()), String.valueOf(getCurrentLevelId()), String.valueOf(getProgress("day")) };
		return queryTrainingPlan("SELECT " + PLAN_COLUMNS + " FROM training_plans WHERE stageId = ? AND levelId = ? AND position <= ? ORDER BY position DESC LIMIT 1", args);
	}

	/**
	 * Number of days of the given level of the current stage.
	 */
	public int getDayCount(int levelId) {
		return (int) queryLong(getReadableDatabase(), "SELECT COUNT(*) FROM training_plans WHERE stageId = ? AND levelId = ?",
				new String[] { String.valueOf(getCurrentStageId()), String.valueOf(levelId) }, 0);
	}

	public int getLevelCount(long stageId) {
		return (int) queryLong(getReadableDatabase(), "SELECT COUNT(DISTINCT levelId) FROM training_plans WHERE stageId = ?", new String[] { String.valueOf(stageId) }, 0);
	}

	/************************
	 * PROGRESS
	 ************************/
	/**
	 * The stage of the saved progress, 0 when none is chosen.
	 */
	public long getCurrentStageId() {
		return getProgress("stageId");
	}

	public int getCurrentLevelId() {
		return (int) getProgress("levelId");
	}

	/**
	 * Saves where the user is in the plans: the stage, the level in it and the day in the level,
	 * the last two counted from 1.
	 */
	public void saveProgress(long stageId, int levelId, int day) {
		ContentValues values = new ContentValues();
		values.put("userId", getUserId());
		values.put("activityType", getActivityType().name());
		values.put("stageId", stageId);
		values.put("levelId", levelId);
		values.put("day", day);
		getWritableDatabase().insertWithOnConflict("progress", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/************************
	 * SESSIONS AND RECORDS
	 ************************/
	/**
	 * Stores a new session begun at startTime; a training session keeps its plan and the current
	 * stage.
	 */
	public Session startSession(SessionType type, long trainingPlanId, long startTime) {
		Session session = new Session();
		session.setType(type);
		session.setTrainingPlanDaysId((int) trainingPlanId);
		session.setStage(type == SessionType.TRAINING ? (int) getCurrentStageId() : 0);
		session.setStartTime(startTime);
		session.setUserId(getUserId());
		session.setSportType(PushUpUtils.getSportType());

		ContentValues values = new ContentValues();
		values.put("userId", session.getUserId());
		values.put("activityType", getActivityType().name());
		values.put("type", type.toString());
		values.put("trainingPlanId", trainingPlanId);
		values.put("stageId", session.getStage());
		values.put("startTime", startTime);
		values.put("sportType", session.getSportType());
		session.setId(getWritableDatabase().insert("sessions", null, values));
		return session;
	}

	/**
	 * Stores one set (value: push ups) or pause (value: seconds) of a session. Without a stored
	 * session (id 0) nothing is stored.
	 */
	public void saveSessionEntry(long sessionId, int number, SessionEntryType type, int value, long startTime, long endTime) {
		if (sessionId > 0) {
			ContentValues values = new ContentValues();
			values.put("sessionId", sessionId);
			values.put("userId", getUserId());
			values.put("activityType", getActivityType().name());
			values.put("number", number);
			values.put("type", type.name());
			values.put("value", value);
			values.put("startTime", startTime);
			values.put("endTime", endTime);
			getWritableDatabase().insert("records", null, values);
		}
	}

	public void saveSessionResult(long sessionId, int pushUps, int bestSet, int pauseInMillis, int score, long endTime) {
		ContentValues values = new ContentValues();
		values.put("pushupsSum", pushUps);
		values.put("pushupsRecord", bestSet);
		values.put("pauseInMillis", pauseInMillis);
		values.put("score", score);
		values.put("calories", PushUpUtils.computeCalories(pushUps));
		values.put("endTime", endTime);
		getWritableDatabase().update("sessions", values, "_id = ?", new String[] { String.valueOf(sessionId) });
	}

	public void deleteSession(long sessionId) {
		SQLiteDatabase db = getWritableDatabase();
		String[] args = new String[] { String.valueOf(sessionId) };
		db.delete("records", "sessionId = ?", args);
		db.delete("sessions", "_id = ?", args);
	}

	public Session getSession(long sessionId) {
		Session session = null;
		Cursor cursor = getReadableDatabase().rawQuery("SELECT _id, trainingPlanId, pushupsSum, pushupsRecord, pauseInMillis, type, calories, startTime, endTime, userId, sportType, stageId"
				+ " FROM sessions WHERE _id = ?", new String[] { String.valueOf(sessionId) });
		if (cursor.moveToFirst()) {
			session = new Session();
			session.setId(cursor.getLong(0));
			session.setTrainingPlanDaysId(cursor.getInt(1));
			session.setPushupsSum(cursor.getInt(2));
			session.setPushupsRecord(cursor.getInt(3));
			session.setPauseInMillis(cursor.getInt(4));
			session.setType(SessionType.from(cursor.getString(5)));
			session.setCalories(cursor.getInt(6));
			session.setStartTime(cursor.getLong(7));
			session.setEndTime(cursor.getLong(8));
			session.setUserId(cursor.getLong(9));
			session.setSportType(cursor.getInt(10));
			session.setStage(cursor.getInt(11));
		}
		cursor.close();
		return session;
	}

	public int getSessionCount() {
		return (int) queryLong(getReadableDatabase(), "SELECT COUNT(*) FROM sessions WHERE userId = ? AND activityType = ?", getUserArgs(), 0);
	}

	/**
	 * The user's best set: the most push ups of any stored set, 0 when there is none.
	 */
	public int getRecordCount() {
		String[] args = new String[] { String.valueOf(getUserId()), getActivityType().name(), SessionEntryType.SET.name() };
		return (int) queryLong(getReadableDatabase(), "SELECT MAX(value) FROM records WHERE userId = ? AND activityType = ? AND type = ?", args, 0);
	}

	/************************
	 * DELETING A USER'S DATA, through the caller's database
	 ************************/
	public void deletePushUpSessions(SQLiteDatabase database, long userId) {
		database.delete("sessions", "userId = ? AND activityType = ?", new String[] { String.valueOf(userId), ActivityType.PUSH_UP.name() });
	}

	public void deletePushUpRecords(SQLiteDatabase database, long userId) {
		database.delete("records", "userId = ? AND activityType = ?", new String[] { String.valueOf(userId), ActivityType.PUSH_UP.name() });
	}

	public void deletePushUpProgress(SQLiteDatabase database, long userId) {
		database.delete("progress", "userId = ? AND activityType = ?", new String[] { String.valueOf(userId), ActivityType.PUSH_UP.name() });
	}

	private long getProgress(String column) {
		return queryLong(getReadableDatabase(), "SELECT " + column + " FROM progress WHERE userId = ? AND activityType = ?", getUserArgs(), 0);
	}

	private long getUserId() {
		return LocalUserStore.getInstance(context).getLocalId();
	}

	private ActivityType getActivityType() {
		return ((FitnessAppConfiguration) ApplicationStatus.getInstance().getAppConfiguration()).getActivityType();
	}

	private String[] getUserArgs() {
		return new String[] { String.valueOf(getUserId()), getActivityType().name() };
	}

	// the first column of the first row, or the default when there is no row or it is NULL
	private static long queryLong(SQLiteDatabase db, String sql, String[] args, long defaultValue) {
		long value = defaultValue;
		Cursor cursor = db.rawQuery(sql, args);
		if (cursor.moveToFirst() && !cursor.isNull(0)) {
			value = cursor.getLong(0);
		}
		cursor.close();
		return value;
	}

	/**
	 * Builds the plan of the first row: its sets (days have up to five, unused ones are 0) with the
	 * day's pause between them.
	 */
	private TrainingPlan queryTrainingPlan(String sql, String[] args) {
		TrainingPlan trainingPlan = null;
		Cursor cursor = getReadableDatabase().rawQuery(sql, args);
		if (cursor.moveToFirst()) {
			List<TrainingPlanEntry> entries = new ArrayList<TrainingPlanEntry>();
			int pause = cursor.getInt(8);
			for (int column = 3; column <= 7; column++) {
				int pushUps = cursor.getInt(column);
				if (pushUps > 0) {
					if (!entries.isEmpty()) {
						entries.add(new TrainingPlanEntry(SessionEntryType.PAUSE, pause));
					}
					entries.add(new TrainingPlanEntry(SessionEntryType.SET, pushUps));
				}
			}
			trainingPlan = new TrainingPlan(cursor.getLong(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(9), entries);
		}
		cursor.close();
		return trainingPlan;
	}
}
