package com.dradatro.android.pushup.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.model.ActivityType;
import com.dradatro.android.pushup.model.CurrentTrainingModel;
import com.dradatro.android.pushup.model.TrainingPlan;
import com.dradatro.android.pushup.model.TrainingPlanEntry;
import com.dradatro.android.pushup.store.SQLiteDatabaseConstants;
import com.dradatro.android.pushup.store.SQLiteDatabaseStore;
import com.dradatro.android.pushup.util.PushUpUtils;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The workouts' store. The training plans and the sessions with their sets are SQLiteDatabaseStore's
 * tables, which the main page and the statistics read: a stage is one of its training plans, and its
 * days make levels of DAYS_PER_LEVEL days. The local users and their progress in the stages are this
 * store's own. Times are milliseconds here and seconds in the tables.
 */
public class ExerciseDataStore extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "dradatroExercises";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Training days of a level. The plans rest 2, 2 and 3 days after their days, so a level is a
	 * week.
	 */
	public static final int DAYS_PER_LEVEL = 3;

	private static final String PLAN_COLUMNS = "id_pk, day, set1, set2, set3, set4, set5, rest, nexttraining";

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
		db.execSQL("CREATE TABLE progress(userId INTEGER NOT NULL, activityType TEXT NOT NULL, stageId INTEGER NOT NULL, levelId INTEGER NOT NULL, day INTEGER NOT NULL,"
				+ " PRIMARY KEY (userId, activityType));");

		// The stages are the three plans of SQLiteDatabaseConstants; SQLiteDatabaseStore holds the
		// edition's one, the others are added. Their day rows are written for plan 1, so each new
		// plan takes the rows just written.
		SQLiteDatabase plans = SQLiteDatabaseStore.getInstance(context).getWritableDatabase();
		String seededPlan = "'" + queryString(plans, "SELECT name FROM training_plans WHERE id_pk = 1") + "'";
		String[][] stagePlans = new String[][] { { SQLiteDatabaseConstants.TRAINING_WOMAN, SQLiteDatabaseConstants.TRAININGPLAN_WOMAN },
				{ SQLiteDatabaseConstants.TRAINING_SILVER, SQLiteDatabaseConstants.TRAININGPLAN_SILVER }, { SQLiteDatabaseConstants.TRAINING_NORMAL, SQLiteDatabaseConstants.TRAININGPLAN_NORMAL } };
		for (String[] stagePlan : stagePlans) {
			if (!stagePlan[0].contains(seededPlan)) {
				long lastDay = queryLong(plans, "SELECT MAX(id_pk) FROM training_plan_days", new String[0], 0);
				plans.execSQL(stagePlan[0]);
				plans.execSQL(stagePlan[1]);
				plans.execSQL("UPDATE training_plan_days SET training_plans_id_fk = (SELECT MAX(id_pk) FROM training_plans) WHERE id_pk > ?", new Object[] { lastDay });
			}
		}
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
	 * The stages to choose from (_id, name), the shortest plan first.
	 */
	public Cursor getStages() {
		return getPlanDatabase().rawQuery("SELECT id_pk AS _id, name FROM training_plans ORDER BY days, id_pk", null);
	}

	/**
	 * The plan of the saved progress. A day past the level's last day gives its last day; null
	 * when no stage has been chosen.
	 */
	public TrainingPlan getCurrentTrainingPlan() {
		int firstDay = (getCurrentLevelId() - 1) * DAYS_PER_LEVEL;
		String[] args = new String[] { String.valueOf(getCurrentStageId()), String.valueOf(firstDay), String.valueOf(firstDay + Math.min(getProgress("day"), DAYS_PER_LEVEL)) };
		return queryTrainingPlan("SELECT " + PLAN_COLUMNS + " FROM training_plan_days WHERE training_plans_id_fk = ? AND day > ? AND day <= ? ORDER BY day DESC LIMIT 1", args);
	}

	/**
	 * Number of days of the given level of the current stage.
	 */
	public int getDayCount(int levelId) {
		return (int) queryLong(getPlanDatabase(), "SELECT COUNT(*) FROM training_plan_days WHERE training_plans_id_fk = ? AND day > ? AND day <= ?",
				new String[] { String.valueOf(getCurrentStageId()), String.valueOf((levelId - 1) * DAYS_PER_LEVEL), String.valueOf(levelId * DAYS_PER_LEVEL) }, 0);
	}

	public int getLevelCount(long stageId) {
		return (int) queryLong(getPlanDatabase(), "SELECT COUNT(DISTINCT (day - 1) / " + DAYS_PER_LEVEL + ") FROM training_plan_days WHERE training_plans_id_fk = ?",
				new String[] { String.valueOf(stageId) }, 0);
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
	 * the last two counted from 1. The stage's plan is the active one of SQLiteDatabaseStore, and
	 * the day is the next training that the main page shows.
	 */
	public void saveProgress(long stageId, int levelId, int day) {
		ContentValues values = new ContentValues();
		values.put("userId", getUserId());
		values.put("activityType", getActivityType().name());
		values.put("stageId", stageId);
		values.put("levelId", levelId);
		values.put("day", day);
		getWritableDatabase().insertWithOnConflict("progress", null, values, SQLiteDatabase.CONFLICT_REPLACE);

		SQLiteDatabaseStore store = SQLiteDatabaseStore.getInstance(context);
		if (store.getActiveTrainingPlanId() != stageId) {
			store.setTrainingPlanInactive(store.getActiveTrainingPlanId());
			store.setTrainingPlanActive((int) stageId);
		}
		CurrentTrainingModel.getInstance(context).setTrainingDay(store.getTrainingDay((int) stageId, (levelId - 1) * DAYS_PER_LEVEL + day));
	}

	/************************
	 * SESSIONS AND SETS
	 ************************/
	/**
	 * Stores a new session begun at startTime; a training session keeps its plan day and the
	 * current stage.
	 */
	public Session startSession(SessionType type, long trainingPlanId, long startTime) {
		Session session = new Session();
		session.setType(type);
		session.setTrainingPlanDaysId((int) trainingPlanId);
		session.setStage(type == SessionType.TRAINING ? (int) getCurrentStageId() : 0);
		session.setStartTime(startTime);
		session.setUserId(getSessionUserId());
		session.setSportType(PushUpUtils.getSportType());

		ContentValues values = new ContentValues();
		values.put("training_plan_days_id_fk", type == SessionType.TRAINING ? Long.valueOf(trainingPlanId) : null);
		values.put("pushupsSum", 0);
		values.put("pushupsRecord", 0);
		values.put("pauseInMillis", 0);
		values.put("type", type.toString());
		values.put("calories", 0);
		values.put("startTime", startTime / 1000);
		values.put("userId", session.getUserId());
		values.put("sportType", session.getSportType());
		session.setId(getPlanDatabase().insert("training_sessions", null, values));
		return session;
	}

	/**
	 * Stores one set (value: push ups) of a session; a pause (value: seconds) counts only in the
	 * session's pause time. Without a stored session (id 0) nothing is stored.
	 */
	public void saveSessionEntry(long sessionId, int number, SessionEntryType type, int value, long startTime, long endTime) {
		if (sessionId > 0 && type == SessionEntryType.SET) {
			SQLiteDatabaseStore.getInstance(context).addTrainingPushUps(value, startTime, endTime, sessionId);
		}
	}

	public void saveSessionResult(long sessionId, int pushUps, int bestSet, int pauseInMillis, int score, long endTime) {
		SQLiteDatabaseStore.getInstance(context).setTrainingSessionDone(sessionId, pushUps, bestSet, pauseInMillis, PushUpUtils.computeCalories(pushUps), endTime);
	}

	public void deleteSession(long sessionId) {
		SQLiteDatabase db = getPlanDatabase();
		String[] args = new String[] { String.valueOf(sessionId) };
		db.delete("training_pushups", "training_sessions_id_fk = ?", args);
		db.delete("training_sessions", "id_pk = ?", args);
	}

	public Session getSession(long sessionId) {
		Session session = null;
		Cursor cursor = getPlanDatabase().rawQuery("SELECT s.id_pk, s.training_plan_days_id_fk, s.pushupsSum, s.pushupsRecord, s.pauseInMillis, s.type, s.calories, s.startTime, s.endTime,"
				+ " s.userId, s.sportType, d.training_plans_id_fk FROM training_sessions AS s LEFT JOIN training_plan_days AS d ON d.id_pk = s.training_plan_days_id_fk WHERE s.id_pk = ?",
				new String[] { String.valueOf(sessionId) });
		if (cursor.moveToFirst()) {
			session = new Session();
			session.setId(cursor.getLong(0));
			session.setTrainingPlanDaysId(cursor.getInt(1));
			session.setPushupsSum(cursor.getInt(2));
			session.setPushupsRecord(cursor.getInt(3));
			session.setPauseInMillis(cursor.getInt(4));
			session.setType(SessionType.from(cursor.getString(5)));
			session.setCalories(cursor.getInt(6));
			session.setStartTime(cursor.getLong(7) * 1000);
			session.setEndTime(cursor.getLong(8) * 1000);
			session.setUserId(cursor.getLong(9));
			session.setSportType(cursor.getInt(10));
			session.setStage(cursor.getInt(11));
		}
		cursor.close();
		return session;
	}

	public int getSessionCount() {
		return (int) queryLong(getPlanDatabase(), "SELECT COUNT(*) FROM training_sessions WHERE userId = ? AND sportType = ?", getUserArgs(), 0);
	}

	/**
	 * The user's best set: the highest record of his sessions, 0 when there is none.
	 */
	public int getRecordCount() {
		return (int) queryLong(getPlanDatabase(), "SELECT MAX(pushupsRecord) FROM training_sessions WHERE userId = ? AND sportType = ?", getUserArgs(), 0);
	}

	/************************
	 * DELETING A USER'S DATA, through the caller's database
	 ************************/
	public void deletePushUpSessions(SQLiteDatabase database, long userId) {
		deletePushUpRecords(database, userId);
		database.delete("training_sessions", "userId = ?", new String[] { String.valueOf(userId) });
	}

	public void deletePushUpRecords(SQLiteDatabase database, long userId) {
		database.delete("training_pushups", "training_sessions_id_fk IN (SELECT id_pk FROM training_sessions WHERE userId = ?)", new String[] { String.valueOf(userId) });
	}

	public void deletePushUpProgress(SQLiteDatabase database, long userId) {
		database.delete("progress", "userId = ? AND activityType = ?", new String[] { String.valueOf(userId), ActivityType.PUSH_UP.name() });
	}

	/**
	 * SQLiteDatabaseStore's database; this store's own is opened first, since creating it adds the
	 * stages to the plans.
	 */
	private SQLiteDatabase getPlanDatabase() {
		getReadableDatabase();
		return SQLiteDatabaseStore.getInstance(context).getWritableDatabase();
	}

	private long getProgress(String column) {
		return queryLong(getReadableDatabase(), "SELECT " + column + " FROM progress WHERE userId = ? AND activityType = ?",
				new String[] { String.valueOf(getUserId()), getActivityType().name() }, 0);
	}

	private long getUserId() {
		return LocalUserStore.getInstance(context).getLocalId();
	}

	/**
	 * The sessions are the user's by the id of his settings, as SQLiteDatabaseStore stores them too.
	 */
	private long getSessionUserId() {
		return PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().id.get();
	}

	private ActivityType getActivityType() {
		return ((FitnessAppConfiguration) ApplicationStatus.getInstance().getAppConfiguration()).getActivityType();
	}

	private String[] getUserArgs() {
		return new String[] { String.valueOf(getSessionUserId()), String.valueOf(PushUpUtils.getSportType()) };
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

	private static String queryString(SQLiteDatabase db, String sql) {
		Cursor cursor = db.rawQuery(sql, null);
		String value = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return value;
	}

	/**
	 * Builds the plan of the first day row: its sets (days have up to five, unused ones are 0) with
	 * the day's pause between them.
	 */
	private TrainingPlan queryTrainingPlan(String sql, String[] args) {
		TrainingPlan trainingPlan = null;
		Cursor cursor = getPlanDatabase().rawQuery(sql, args);
		if (cursor.moveToFirst()) {
			List<TrainingPlanEntry> entries = new ArrayList<TrainingPlanEntry>();
			int pause = cursor.getInt(7);
			for (int column = 2; column <= 6; column++) {
				int pushUps = cursor.getInt(column);
				if (pushUps > 0) {
					if (!entries.isEmpty()) {
						entries.add(new TrainingPlanEntry(SessionEntryType.PAUSE, pause));
					}
					entries.add(new TrainingPlanEntry(SessionEntryType.SET, pushUps));
				}
			}
			int day = cursor.getInt(1);
			trainingPlan = new TrainingPlan(cursor.getLong(0), (day - 1) / DAYS_PER_LEVEL + 1, (day - 1) % DAYS_PER_LEVEL + 1, cursor.getInt(8), entries);
		}
		cursor.close();
		return trainingPlan;
	}
}
