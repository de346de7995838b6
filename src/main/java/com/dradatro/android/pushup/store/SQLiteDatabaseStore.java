/*
 * Stores push-up training data in an on-device SQLite database: one seeded training plan with its
 * per-day set targets, recorded sessions, and the individual sets of each session. One shared
 * helper instance opens the database. onCreate builds four tables and seeds a plan chosen by the
 * application version, and onUpgrade drops every table and rebuilds. A session is written with
 * addSession, then either finished with setTrainingSessionDone or discarded with
 * updateActivitiesIfTrainingAborted, which turns its stored sets into standalone RECORD rows.
 * Times are kept as Unix seconds: writers divide milliseconds by 1000, and readers multiply back
 * or use SQLite's 'unixepoch' conversion when they aggregate sessions into totals, maxima and
 * chart arrays.
 */
package com.dradatro.android.pushup.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import at.dradatro.server.comm.resources.data.sportsession.FitnessSet;

import com.dradatro.android.common.util.events.EventManager;
import com.dradatro.android.pushup.data.Session;
import com.dradatro.android.pushup.data.SessionType;
import com.dradatro.android.pushup.events.ui.ViewFlowChangedEvent;
import com.dradatro.android.pushup.model.TrainingDay;
import com.dradatro.android.pushup.pro.DradatroPushUpApplicationStatus;
import com.dradatro.android.pushup.store.SQLiteDatabaseConstants.ActivityType;
import com.dradatro.android.pushup.util.PushUpUtils;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class SQLiteDatabaseStore extends SQLiteOpenHelper {
    /**
     * Shared helper, created lazily by getInstance. Every later call returns this same object.
     */
    private static SQLiteDatabaseStore instance;

    private SQLiteDatabaseStore(Context context) {
        // Database name and schema version 1 with the default cursor factory. Raising the version
        // makes Android call onUpgrade, which discards all stored data.
        super(context, "dradatroPushUp", null, 1);
    }

    public static SQLiteDatabaseStore getInstance(Context context) {
        // The context of the first call is the one kept. Contexts passed on later calls are
        // ignored.
        if (instance == null)
            instance = new SQLiteDatabaseStore(context);
        return instance;
    }

    /************************
     * TRAINING PLAN METHODS
     ************************/
    public int getActiveTrainingPlanId() {
        // Stays -1 when no plan row has active = 'TRUE'. Callers such as resetTrainingPlan pass
        // this value straight on.
        int trainingPlanId = -1;
        SQLiteDatabase db = this.getReadableDatabase();
        // Matches the literal text 'TRUE' written by setTrainingPlanActive. If several rows
        // matched, only the first returned row would be used.
        String selectQuery = "SELECT id_pk FROM training_plans WHERE active = 'TRUE';";
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            trainingPlanId = cursor.getInt(0);
        }
        cursor.close();
        return trainingPlanId;
    }

    public void setTrainingPlanActive(int trainingPlanId) {
        // The event is fired before the row is written, and it fires even when no row has this id.
        EventManager.getInstance().fire(new ViewFlowChangedEvent(true));
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("active", "TRUE");
        // Only the given row changes. Other plans keep whatever active value they already had.
        db.update("training_plans", values, "id_pk = " + trainingPlanId, null);
    }

    public void setTrainingPlanInactive(int trainingPlanId) {
        // Fires the event with false before the update, again whether or not a row matches.
        EventManager.getInstance().fire(new ViewFlowChangedEvent(false));
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("active", "FALSE");
        db.update("training_plans", values, "id_pk = " + trainingPlanId, null);
    }

    public int getNumberOfTrainingDays(int trainingPlanId) {
        // Stays 0 for an unknown plan id. getTrainingDay then clamps to day 0, and
        // getPushUpsTraining allocates an empty array.
        int numberOfTrainingDays = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT days FROM training_plans WHERE id_pk = " + trainingPlanId;
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            numberOfTrainingDays = cursor.getInt(0);
        }
        cursor.close();

        return numberOfTrainingDays;
    }

    public void resetTrainingPlan() {
        SQLiteDatabase db = this.getWritableDatabase();
        // The "1=1" clause deletes every stored set, for all sessions.
        db.delete("training_pushups", "1=1", null);
        ContentValues values = new ContentValues();
        // Training sessions are kept but converted to RECORD rows with no plan-day link. They
        // still count in overall totals like getRecord and getSumOfPushups, but they drop out of
        // plan queries that join training_plan_days.
        values.put("type", ActivityType.RECORD.toString());
        values.put("training_plan_days_id_fk", (String) null);
        db.update("training_sessions", values, "type = '" + ActivityType.TRAINING.toString() + "'", null);
        // When no plan is active this passes -1, so the update touches no row, though the inactive
        // event still fires.
        setTrainingPlanInactive(getActiveTrainingPlanId());
    }

    public void resetOverallStatistics() {
        SQLiteDatabase db = this.getWritableDatabase();
        // All sessions are deleted first. The conversion inside resetTrainingPlan then finds no
        // TRAINING rows and only clears sets and deactivates the plan.
        db.delete("training_sessions", "1=1", null);
        resetTrainingPlan();

    }

    /*****************************
     * TRAINING PLAN DAYS METHODS
     *****************************/
    public TrainingDay getTrainingDay(int trainingPlanId, int daysDone) {
        TrainingDay trainingDay = null;
        SQLiteDatabase db = this.getReadableDatabase();

        //Limit training days if training diary full
        int numberOfTrainingDays = getNumberOfTrainingDays(trainingPlanId);
        // Example: for a 24-day plan, daysDone 30 queries day 24. Values below 1 are not clamped,
        // and the seeded days start at 1, so daysDone 0 finds no row and the method returns null.
        if (daysDone > numberOfTrainingDays) {
            daysDone = numberOfTrainingDays;
        }

        // The column order is positional and must match the TrainingDay constructor: id, day, set1
        // to set5, rest, nexttraining. If several rows matched, only the first would be used.
        Cursor cursor = db.query("training_plan_days", new String[]{"id_pk", "day", "set1", "set2", "set3", "set4",
                "set5", "rest", "nexttraining"}, trainingPlanId + " = training_plans_id_fk"
                + " AND day = " + (daysDone), null, null, null, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            trainingDay = new TrainingDay(cursor.getInt(0),
                    cursor.getInt(1),
                    cursor.getInt(2),
                    cursor.getInt(3),
                    cursor.getInt(4),
                    cursor.getInt(5),
                    cursor.getInt(6),
                    cursor.getInt(7),
                    cursor.getInt(8));
        }
        cursor.close();
        return trainingDay;
    }

    public List<TrainingDay> getTrainingDays(int trainingPlanId) {
        SQLiteDatabase db = this.getReadableDatabase();
        List<TrainingDay> trainingDays = new ArrayList<TrainingDay>();
        // There is no ORDER BY, so days come back in SQLite's row order, not necessarily sorted by
        // day. The list is empty for an unknown plan.
        Cursor cursor = db.query("training_plan_days", new String[]{"id_pk", "day", "set1", "set2", "set3", "set4",
                "set5", "rest", "nexttraining"}, trainingPlanId + " = training_plans_id_fk", null, null, null, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                TrainingDay trainingDay = new TrainingDay(cursor.getInt(0),
                        cursor.getInt(1),
                        cursor.getInt(2),
                        cursor.getInt(3),
                        cursor.getInt(4),
                        cursor.getInt(5),
                        cursor.getInt(6),
                        cursor.getInt(7),
                        cursor.getInt(8));
                trainingDays.add(trainingDay);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return trainingDays;
    }

    public TrainingDay getLastCompletedTrainingDay(int trainingPlanId) {
        TrainingDay trainingDay = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // The join picks the plan day linked to the TRAINING session with the latest endTime.
        // RECORD rows and sessions of other plans are excluded, so the result is null when none
        // exist.
        String sql = "SELECT TPD.id_pk, TPD.day, TPD.set1, TPD.set2, TPD.set3, TPD.set4, TPD.set5, TPD.rest, TPD.nexttraining FROM training_plan_days AS TPD INNER JOIN training_sessions AS DONE ON TPD.id_pk = DONE.training_plan_days_id_fk WHERE TPD.training_plans_id_fk = ? AND DONE.type = ? ORDER BY DONE.endTime DESC LIMIT 1";
        Cursor cursor = db.rawQuery(sql, new String[]{trainingPlanId + "", ActivityType.TRAINING.toString()});

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            trainingDay = new TrainingDay(cursor.getInt(0),
                    cursor.getInt(1),
                    cursor.getInt(2),
                    cursor.getInt(3),
                    cursor.getInt(4),
                    cursor.getInt(5),
                    cursor.getInt(6),
                    cursor.getInt(7),
                    cursor.getInt(8));
        }
        cursor.close();
        return trainingDay;
    }

    public Calendar getDateOfLastCompletedTraining() {
        // Starts as the current moment and is returned unchanged when no date can be parsed.
        Calendar cal = Calendar.getInstance();
        SQLiteDatabase db = this.getReadableDatabase();
        // MAX always yields exactly one row. With no training sessions its value is NULL, parse
        // throws, the catch swallows it, and the current time is kept.
        Cursor cursor = db.rawQuery("SELECT MAX(DATE(DATETIME(endtime, 'unixepoch')))  FROM training_sessions WHERE type = ?",
                new String[]{ActivityType.TRAINING.toString()});

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            String dateString = cursor.getString(0);
            // DATE over 'unixepoch' gives the UTC calendar date as yyyy-MM-dd. It is parsed as
            // local midnight of that date.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = sdf.parse(dateString);
                cal.setTime(date);
            } catch (Exception e) {
            }
            cursor.close();
        }
        cursor.close();

        return cal;
    }

    /***********************************
     * TRAINING SESSION RESULT METHODS
     **********************************/
    public Session getSession(long internalSessionId) {
        Session session = null;
        SQLiteDatabase db = this.getReadableDatabase();
        // The column positions in this select are what the getters below read by index.
        String sql = "SELECT id_pk, training_plan_days_id_fk, pushupsSum, pushupsRecord, pauseInMillis, type, calories, startTime, endTime, serverSessionId, userId, sportType, isOnline, isSharedOnFb, isSharedOnTwitter FROM training_sessions WHERE id_pk = ? LIMIT 1";
        Cursor cursor = db.rawQuery(sql, new String[]{internalSessionId + ""});

        // The cursor is closed whether or not a row is found. An empty result returns null.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            session = new Session();
            session.setId(cursor.getInt(0));
            session.setTrainingPlanDaysId(cursor.getInt(1));
            session.setPushupsSum(cursor.getInt(2));
            session.setPushupsRecord(cursor.getInt(3));
            session.setPauseInMillis(cursor.getInt(4));
            // Converts the stored type string back through SessionType.from.
            session.setType(SessionType.from(cursor.getString(5)));
            session.setCalories(cursor.getInt(6));
            // The times come back as stored, in the seconds written by addSession.
            session.setStartTime(cursor.getLong(7));
            session.setEndTime(cursor.getLong(8));
            session.setServerSessionId(cursor.getInt(9));
            session.setUserId(cursor.getLong(10));
            session.setSportType(cursor.getInt(11));
            // Booleans are stored as integers, so any positive value reads as true.
            session.setOnline(cursor.getInt(12) > 0);
            session.setSharedOnFb(cursor.getInt(13) > 0);
            session.setSharedOnTwitter(cursor.getInt(14) > 0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return session;
    }

    public Vector<FitnessSet> getSessionSets(long internalSessionId) {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT pushups, starttime, endtime FROM training_pushups WHERE training_sessions_id_fk = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{internalSessionId + ""});
        Vector<FitnessSet> fitnessSets = null;

        // The result is an empty Vector, not null, when the session has no sets. moveToFirst on an
        // empty cursor leaves isAfterLast true, so the loop is skipped.
        if (cursor != null) {
            cursor.moveToFirst();
            fitnessSets = new Vector<FitnessSet>();
            while (!cursor.isAfterLast()) {
                int repetitions = cursor.getInt(0);
                // Stored seconds are turned back into milliseconds. Example: start 100 and end 130
                // give a duration of 30000, so durations are always whole seconds.
                long startTimeMillis = cursor.getLong(1) * 1000;
                long endTimeMillis = cursor.getLong(2) * 1000;
                // The difference is narrowed to int milliseconds.
                int duration = (int) (endTimeMillis - startTimeMillis);

                FitnessSet fitnessSet = new FitnessSet();
                fitnessSet.setRepetitions(repetitions);
                fitnessSet.setDuration(duration);
                fitnessSets.add(fitnessSet);

                cursor.moveToNext();
            }
            cursor.close();
        }
        return fitnessSets;
    }

    public long addSession(Session session) {
        // -1 matches the value SQLiteDatabase.insert returns when an insert fails, so callers can
        // test a single sentinel.
        if (session == null)
            return -1;

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The session id is assigned by the autoincrement key and is not taken from the session
        // object.
        values.put("training_plan_days_id_fk", session.getTrainingPlanDaysId());
        values.put("pushupsSum", session.getPushupsSum());
        values.put("pushupsRecord", session.getPushupsRecord());
        values.put("pauseInMillis", session.getPauseInMillis());
        values.put("type", session.getType().toString());
        values.put("calories", session.getCalories());
        // Milliseconds become whole seconds by truncation, e.g. 1999 ms is stored as 1.
        values.put("startTime", session.getStartTime() / 1000);
        values.put("endTime", session.getEndTime() / 1000);
        values.put("serverSessionId", session.getServerSessionId());
        values.put("userId", session.getUserId());
        values.put("sportType", session.getSportType());
        // The boolean flags go in as 1 or 0, and getSession reads them back with > 0.
        values.put("isOnline", session.isOnline());
        values.put("isSharedOnFb", session.isSharedOnFb());
        values.put("isSharedOnTwitter", session.isSharedOnTwitter());

        long lastInsertRow = db.insert("training_sessions", null, values);
        return lastInsertRow;
    }

    public long addTrainingPushUps(int pushups, long starttime, long endtime, long trainingSessionId) {
        long lastInsertRow = -1;
        // No row is written, and -1 is returned, when pushups, starttime or the session id is 0.
        // endtime is not checked.
        if (pushups != 0 && starttime != 0 && trainingSessionId != 0) {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("pushups", pushups);
            values.put("starttime", starttime / 1000);
            values.put("endtime", endtime / 1000);
            // The session id is narrowed to int before storing.
            values.put("training_sessions_id_fk", (int) trainingSessionId);

            lastInsertRow = db.insert("training_pushups", null, values);
        }
        return lastInsertRow;
    }

    /*********************************
     * TRAINING SESSION UPDATE DATA
     *********************************/
    public void updateActivitiesIfTrainingAborted(long internalSessionId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // delete unfinished training session
        db.delete("training_sessions", "id_pk = ?", new String[]{internalSessionId + ""});

        // create records/training entry for every training_pushups...
        String sql = "SELECT pushups, starttime, endtime FROM training_pushups WHERE training_sessions_id_fk = ?";
        // The sets are still readable after their session row is deleted because training_pushups
        // declares no foreign-key constraint.
        Cursor cursor = db.rawQuery(sql, new String[]{internalSessionId + ""});
        if (cursor != null) {
            cursor.moveToFirst();
            // Each set becomes its own RECORD session whose sum and record both equal that set's
            // count. Sets of 10, 12 and 8 yield three rows.
            while (!cursor.isAfterLast()) {
                ContentValues values = new ContentValues();
                int trainingSessionPushups = cursor.getInt(0);
                // The times are copied as already-stored seconds, so no conversion is needed.
                long startTime = cursor.getLong(1);
                long endTime = cursor.getLong(2);
                values.put("pushupsSum", trainingSessionPushups);
                values.put("pushupsRecord", trainingSessionPushups);
                values.put("type", SQLiteDatabaseConstants.ActivityType.RECORD.toString());
                values.put("calories", PushUpUtils.computeCalories(trainingSessionPushups));
                values.put("pauseInMillis", 0);
                values.put("startTime", startTime);
                values.put("endTime", endTime);
                // The user id comes from the current settings, not from the deleted session row.
                values.put("userId", PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().id.get());
                values.put("sportType", PushUpUtils.getSportType());
                // training_plan_days_id_fk and serverSessionId are left at their NULL defaults, so
                // these rows belong to no plan.
                db.insert("training_sessions", null, values);

                cursor.moveToNext();
            }
            cursor.close();
        }

        // delete training_pushups...
        db.delete("training_pushups", "training_sessions_id_fk = ?", new String[]{internalSessionId + ""});
    }

    /**
     * Only the result columns and endTime change. startTime, type and the plan-day link keep the
     * values written by addSession.
     */
    public void setTrainingSessionDone(long internalSessionId, int pushupsSum, int pushupsRecord, int pauseInMillis, int calories, long endTime) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("pushupsSum", pushupsSum);
        values.put("pushupsRecord", pushupsRecord);
        values.put("pauseInMillis", pauseInMillis);
        values.put("calories", calories);
        // Milliseconds are truncated to seconds, as in addSession.
        values.put("endTime", endTime / 1000);

        // The session id is narrowed to int for the where clause.
        db.update("training_sessions", values, "id_pk = " + (int) internalSessionId, null);
    }

    public void setSessionOnline(long internalSessionId, int serverSessionId, boolean isOnline) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Stores the server's id alongside the upload flag. A later getSession reads both back.
        values.put("serverSessionId", serverSessionId);
        values.put("isOnline", isOnline);
        db.update("training_sessions", values, "id_pk = " + (int) internalSessionId, null);
    }

    /*************************
     * ACCESS RECORD METHODS
     *************************/
    public int getRecord() {
        int record = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        // Covers every session type, including RECORD rows made from aborted sets and from
        // resetTrainingPlan.
        String selectQuery = "SELECT MAX(pushupsRecord) FROM training_sessions";
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            record = cursor.getInt(0);
        }
        cursor.close();
        return record;
    }

    public int getTrainingRecord(int trainingPlanId) {
        int record = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        // MAX already collapses the rows to one, so the ORDER BY and LIMIT do not change the
        // result. Only TRAINING sessions linked to this plan's days are counted.
        String selectQuery = "SELECT MAX(pua.pushupsRecord) FROM training_sessions AS pua, training_plan_days AS tpd WHERE pua.training_plan_days_id_fk = tpd.id_pk AND tpd.training_plans_id_fk = ? AND pua.type = ? ORDER BY pushupsRecord DESC LIMIT 1";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{trainingPlanId + "", ActivityType.TRAINING.toString()});

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            record = cursor.getInt(0);
        }
        cursor.close();
        return record;
    }

    public int getSumOfPushups() {
        int sumOfPushUps = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        // Sums every session row regardless of type or plan.
        String selectQuery = "SELECT SUM(pushupsSum) FROM training_sessions";
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            sumOfPushUps = cursor.getInt(0);
        }
        cursor.close();
        return sumOfPushUps;
    }

    public int getSumOfTrainingPushups(int trainingPlanId) {
        int sumOfTrainingPushups = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts only TRAINING rows whose plan day belongs to the given plan. RECORD rows have no
        // plan-day link and are never joined.
        String selectQuery = "SELECT SUM(pua.pushupsSum) FROM training_sessions AS pua, training_plan_days AS tpd WHERE pua.type = '"
                + ActivityType.TRAINING.toString() + "' AND pua.training_plan_days_id_fk = tpd.id_pk AND tpd.training_plans_id_fk = " + trainingPlanId;
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            sumOfTrainingPushups = cursor.getInt(0);
        }
        cursor.close();
        return sumOfTrainingPushups;
    }

    public int getNumberOfAllTrainingDays() {
        int numberOfAllTrainingDays = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts distinct UTC dates that have at least one session with push-ups. Three sessions
        // on the same date count as 1, and rows with pushupsSum 0 are excluded.
        String selectQuery = "SELECT COUNT(DISTINCT DATE(DATETIME(endTime, 'unixepoch'))) FROM training_sessions WHERE pushupsSum NOT LIKE 0";
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            numberOfAllTrainingDays = cursor.getInt(0);
        }
        cursor.close();
        return numberOfAllTrainingDays;
    }

    public int getNumberOfSessions() {
        int numberOfSessions = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts session rows rather than dates, again skipping rows whose sum is 0.
        String selectQuery = "SELECT COUNT(pushupsSum) FROM training_sessions WHERE pushupsSum NOT LIKE 0";
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            numberOfSessions = cursor.getInt(0);
        }
        cursor.close();
        return numberOfSessions;
    }

    public int getNumberOfDoneTrainingDays(int trainingPlanId) {
        int numberOfDoneTrainingDays = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts distinct dates, not plan days. Two plan days trained on the same UTC date count
        // as one.
        String selectQuery = "SELECT COUNT(DISTINCT DATE(DATETIME(pua.endTime, 'unixepoch'))) FROM training_sessions AS pua,"
                + " training_plan_days AS tpd WHERE pua.type = '" + ActivityType.TRAINING.toString() + "' AND pua.training_plan_days_id_fk = tpd.id_pk AND pua.pushupsSum NOT LIKE 0 AND tpd.training_plans_id_fk = "
                + trainingPlanId;
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            numberOfDoneTrainingDays = cursor.getInt(0);
        }
        cursor.close();
        return numberOfDoneTrainingDays;
    }

    /***************************
     * CALENDAR ACCESS METHODS
     ***************************/
    public float[] getPushUpsYearlyRecord(Calendar cal) {
        // Thin wrappers select the aggregate column. The shared query logic lives in
        // getPushUpsYearly.
        return getPushUpsYearly(cal, SQLiteDatabaseConstants.SelectionType.RECORD);
    }

    public float[] getPushUpsYearlySum(Calendar cal) {
        return getPushUpsYearly(cal, SQLiteDatabaseConstants.SelectionType.SUM);
    }

    /**
     * Any selection type other than SUM falls back to MAX(pushupsRecord). Only the year of the
     * Calendar is used: the months of that year fill the slots, so March lands in slot 2.
     */
    public float[] getPushUpsYearly(Calendar cal, SQLiteDatabaseConstants.SelectionType type) {
        SQLiteDatabase db = this.getReadableDatabase();
        String colPushUps = "MAX(pushupsRecord)";
        switch (type) {
            case SUM:
                colPushUps = "SUM(pushupsSum)";
                break;
        }
        // strftime('%m') yields a two-digit month string such as '03'. Sessions are grouped by it
        // within the requested year.
        String selectQuery = "SELECT " + colPushUps + ", strftime('%m', DATETIME(endTime, 'unixepoch')) FROM training_sessions WHERE strftime('%Y', DATETIME(endTime, 'unixepoch')) = ? GROUP BY strftime('%m', DATETIME(endTime, 'unixepoch'))";
        // The year is bound as text to match the four-digit string from strftime('%Y').
        Cursor cursor = db.rawQuery(selectQuery, new String[]{cal.get(Calendar.YEAR) + ""});

        // Months without sessions stay 0 in their slot.
        float[] pushUpsDataSets = new float[12];
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int pushUps = cursor.getInt(0);
                // Reading the month text as a number turns '03' into 3.0. The range check below
                // ignores anything outside 1 to 12.
                double month = cursor.getDouble(1);
                if (month > 0 && month <= pushUpsDataSets.length) {
                    pushUpsDataSets[(int) (month - 1)] = pushUps;
                }
                cursor.moveToNext();
            }
        }

        cursor.close();
        return pushUpsDataSets;
    }

    public float[] getPushUpsMonthlyRecord(Calendar cal) {
        return getPushUpsMonthly(cal, SQLiteDatabaseConstants.SelectionType.RECORD);
    }

    public float[] getPushUpsMonthlySum(Calendar cal) {
        return getPushUpsMonthly(cal, SQLiteDatabaseConstants.SelectionType.SUM);
    }

    private float[] getPushUpsMonthly(Calendar cal, SQLiteDatabaseConstants.SelectionType type) {
        SQLiteDatabase db = this.getReadableDatabase();
        String colPushUps = "MAX(pushupsRecord)";
        switch (type) {
            case SUM:
                colPushUps = "SUM(pushupsSum)";
                break;
            default:
                colPushUps = "MAX(pushupsRecord)";
                break;
        }
        // Rows are grouped by UTC date, and endTime is read back only to work out which day slot
        // the group belongs to.
        String selectQuery = "SELECT " + colPushUps + ", endTime FROM training_sessions WHERE strftime('%m', DATETIME(endTime, 'unixepoch')) = ? AND strftime('%Y', DATETIME(endTime, 'unixepoch')) = ? GROUP BY DATE(DATETIME(endTime, 'unixepoch'))";
        // Calendar.MONTH is zero-based, so 1 is added.
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);
        // Pads to the two digits strftime produces. Example: 3 becomes "03"; 11 stays "11".
        String monthStringBuffered = month < 10 ? "0" + month : month + "";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{monthStringBuffered + "", year + ""});

        // The array length is the number of days in the calendar's month, e.g. 29 for a leap-year
        // February.
        int numberOfCurrentMonthDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        float[] pushUpsDataSets = new float[numberOfCurrentMonthDays];

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int pushUps = cursor.getInt(0);
                Calendar calendarTemp = Calendar.getInstance();
                // The stored seconds are turned into milliseconds, and the day of month is read in
                // the device's time zone.
                calendarTemp.setTime(new Date(cursor.getLong(1) * 1000));
                int day = calendarTemp.get(Calendar.DATE);

                // A day outside the array length is skipped instead of indexing past the end.
                if (day > 0 && day <= pushUpsDataSets.length) {
                    pushUpsDataSets[day - 1] = pushUps;
                }
                cursor.moveToNext();
            }
        }

        cursor.close();
        return pushUpsDataSets;
    }

    public float[] getPushUpsTrainingRecord(int trainingPlanId) {
        return getPushUpsTraining(trainingPlanId, SQLiteDatabaseConstants.SelectionType.RECORD);
    }

    public float[] getPushUpsTrainingSum(int trainingPlanId) {
        return getPushUpsTraining(trainingPlanId, SQLiteDatabaseConstants.SelectionType.SUM);
    }

    private float[] getPushUpsTraining(int trainingPlanId, SQLiteDatabaseConstants.SelectionType type) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Without aggregates, these plain column names select a single session's value per plan
        // day.
        String colPushUps = "pushupsRecord";

        switch (type) {
            case SUM:
                colPushUps = "pushupsSum";
                break;
            default:
                colPushUps = "pushupsRecord";
                break;
        }

        // Grouping is by plan day while the selected columns are bare, so for several sessions of
        // one plan day SQLite returns the values of an arbitrary row from that group, not a max or sum.
        String selectQuery = "SELECT " + colPushUps + ", tpd.day FROM training_sessions AS pua,training_plan_days AS tpd WHERE pua.type = ? AND tpd.training_plans_id_fk = ? AND pua.training_plan_days_id_fk = tpd.id_pk GROUP BY tpd.day";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{ActivityType.TRAINING.toString(), trainingPlanId + ""});

        // The array is sized by the plan's day count, e.g. 24, and day n fills slot n-1. Days with
        // no training stay 0.
        float[] pushUpsDataSets = new float[getNumberOfTrainingDays(trainingPlanId)];

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int pushUps = cursor.getInt(0);
                int day = cursor.getInt(1);

                // Day 0 is skipped because it has no slot.
                if (day > 0)
                    pushUpsDataSets[day - 1] = pushUps;

                cursor.moveToNext();
            }
        }

        cursor.close();
        return pushUpsDataSets;
    }

    /**
     * Android runs this once, when the database file does not yet exist, and onUpgrade calls it
     * again after dropping the tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The seeded plan row never sets active, so it keeps the column default rather than
        // 'TRUE', and getActiveTrainingPlanId returns -1 until setTrainingPlanActive is called.
        db.execSQL("CREATE TABLE IF NOT EXISTS training_plans("
                + "id_pk INTEGER primary key autoincrement,"
                + "name varchar(100) NOT NULL,"
                + "days INTEGER NOT NULL,"
                + "active BOOLEAN DEFAULT FALSE);");

        db.execSQL("CREATE TABLE IF NOT EXISTS training_plan_days("
                + "id_pk INTEGER primary key autoincrement,"
                + "day INTEGER NOT NULL,"
                + "set1 INTEGER NOT NULL,"
                + "set2 INTEGER NOT NULL,"
                + "set3 INTEGER NOT NULL,"
                + "set4 INTEGER NOT NULL,"
                + "set5 INTEGER NOT NULL,"
                + "rest INTEGER NOT NULL,"
                + "nexttraining INTEGER NOT NULL,"
                + "training_plans_id_fk INTEGER NOT NULL);");

        // type holds ActivityType strings such as TRAINING or RECORD. training_plan_days_id_fk
        // stays NULL for sessions outside a plan.
        db.execSQL("CREATE TABLE IF NOT EXISTS training_sessions("
                + "id_pk INTEGER primary key autoincrement,"
                + "training_plan_days_id_fk INTEGER DEFAULT NULL,"
                + "pushupsSum INTEGER NOT NULL,"
                + "pushupsRecord INTEGER NOT NULL,"
                + "pauseInMillis INTEGER NOT NULL,"
                + "type VARCHAR(1) NOT NULL,"
                + "calories INTEGER NOT NULL,"
                + "startTime LONG,"
                + "endTime LONG,"
                + "serverSessionId INTEGER DEFAULT NULL,"
                + "userId LONG DEFAULT NULL,"
                + "sportType INTEGER NOT NULL,"
                + "isOnline BOOLEAN NOT NULL DEFAULT FALSE,"
                + "isSharedOnFb BOOLEAN NOT NULL DEFAULT FALSE,"
                + "isSharedOnTwitter BOOLEAN NOT NULL DEFAULT FALSE);");

        // training_sessions_id_fk is a plain integer with no constraint, which
        // updateActivitiesIfTrainingAborted relies on when it reads sets after deleting their
        // session.
        db.execSQL("CREATE TABLE IF NOT EXISTS training_pushups("
                + "id_pk INTEGER primary key autoincrement,"
                + "pushups INTEGER NOT NULL,"
                + "starttime LONG,"
                + "endtime LONG,"
                + "training_sessions_id_fk INTEGER NOT NULL);");

        /**
         * Training plan data population
         */

        String trainingPlanDays = "";
        String trainingPlan = "";

        // The application version picks which plan and day rows are seeded. Any version not listed
        // falls to the default branch.
        switch (DradatroPushUpApplicationStatus.getInstance().getApplicationVersion()) {
            case WomanLite:
            case WomanPro:
                // UNION SELECT builds one multi-row insert. Each row starts with a distinct day
                // number, so UNION removes no rows.
                trainingPlanDays = "INSERT INTO training_plan_days (day, set1, set2, set3, set4, set5, rest, nexttraining, training_plans_id_fk) "
                        + "SELECT 1, 2, 2, 1, 2, 3, 60, 2, 1 "
                        + "UNION SELECT 2, 2, 3, 2, 3, 4, 60, 2, 1 "
                        + "UNION SELECT 3, 3, 4, 3, 2, 5, 60, 3, 1 "
                        + "UNION SELECT 4, 4, 3, 5, 2, 7, 60, 2, 1 "
                        + "UNION SELECT 5, 3, 5, 7, 3, 8, 60, 2, 1 "
                        + "UNION SELECT 6, 4, 3, 8, 5, 8, 60, 3, 1 "
                        + "UNION SELECT 7, 5, 4, 8, 6, 10, 60, 2, 1 "
                        + "UNION SELECT 8, 7, 5, 9, 5, 10, 60, 2, 1 "
                        + "UNION SELECT 9, 6, 6, 9, 8, 12, 60, 3, 1 "
                        + "UNION SELECT 10, 10, 5, 12, 5, 15, 60, 2, 1 "
                        + "UNION SELECT 11, 10, 8, 12, 6, 15, 60, 2, 1 "
                        + "UNION SELECT 12, 8, 13, 10, 10, 17, 60, 3, 1 "
                        + "UNION SELECT 13, 12, 10, 14, 10, 19, 60, 2, 1 "
                        + "UNION SELECT 14, 17, 10, 14, 8, 19, 60, 2, 1 "
                        + "UNION SELECT 15, 15, 14, 10, 15, 20, 60, 3, 1 "
                        + "UNION SELECT 16, 18, 16, 16, 10, 24, 60, 2, 1 "
                        + "UNION SELECT 17, 20, 18, 18, 14, 26, 60, 3, 1 "
                        + "UNION SELECT 18, 8, 4, 0, 0, 30, 300, 0, 1;";
                // The days value must equal the number of day rows above, 18, because
                // getTrainingDay clamps to it and getPushUpsTraining sizes its array by it.
                trainingPlan = "INSERT INTO training_plans(name, days) VALUES ('30 push ups in 6 weeks', 18);";

                break;
            case SilverLite:
            case SilverPro:
                trainingPlanDays = "INSERT INTO training_plan_days (day, set1, set2, set3, set4, set5, rest, nexttraining, training_plans_id_fk) "
                        + "SELECT 1, 3, 3, 2, 2, 3, 90, 2, 1 "
                        + "UNION SELECT 2, 2, 4, 3, 3, 4, 90, 2, 1 "
                        + "UNION SELECT 3, 3, 5, 4, 3, 5, 90, 3, 1 "
                        + "UNION SELECT 4, 3, 6, 4, 4, 6, 90, 2, 1 "
                        + "UNION SELECT 5, 6, 6, 4, 3, 7, 90, 2, 1 "
                        + "UNION SELECT 6, 6, 7, 6, 4, 8, 90, 3, 1 "
                        + "UNION SELECT 7, 8, 12, 8, 7, 9, 90, 2, 1 "
                        + "UNION SELECT 8, 9, 13, 9, 7, 12, 90, 2, 1 "
                        + "UNION SELECT 9, 12, 12, 9, 9, 13, 90, 3, 1 "
                        + "UNION SELECT 10, 10, 14, 12, 10, 16, 90, 2, 1 "
                        + "UNION SELECT 11, 14, 16, 12, 10, 18, 90, 2, 1 "
                        + "UNION SELECT 12, 14, 18, 14, 12, 20, 90, 3, 1 "
                        + "UNION SELECT 13, 16, 18, 16, 14, 20, 90, 2, 1 "
                        + "UNION SELECT 14, 16, 20, 18, 12, 24, 90, 2, 1 "
                        + "UNION SELECT 15, 20, 22, 16, 12, 28, 90, 3, 1 "
                        + "UNION SELECT 16, 18, 18, 26, 8, 35, 90, 2, 1 "
                        + "UNION SELECT 17, 16, 20, 30, 10, 40, 90, 3, 1 "
                        + "UNION SELECT 18, 4, 6, 0, 0, 50, 300, 0, 1;";
                // 18 matches the eighteen day rows of this branch.
                trainingPlan = "INSERT INTO training_plans(name, days) VALUES ('50 push ups in 6 weeks', 18);";

                break;

            default:
                trainingPlanDays = "INSERT INTO training_plan_days (day, set1, set2, set3, set4, set5, rest, nexttraining, training_plans_id_fk) "
                        + "SELECT 1, 3, 4, 3, 3, 4, 60, 2, 1 "
                        + "UNION SELECT 2, 4, 5, 3, 4, 5, 45, 2, 1 "
                        + "UNION SELECT 3, 5, 7, 4, 5, 7, 90, 3, 1 "
                        + "UNION SELECT 4, 6, 8, 8, 6, 9, 60, 2, 1 "
                        + "UNION SELECT 5, 9, 10, 12, 8, 12, 90, 2, 1 "
                        + "UNION SELECT 6, 12, 13, 14, 10, 14, 45, 3, 1 "
                        + "UNION SELECT 7, 15, 16, 17, 13, 18, 60, 2, 1 "
                        + "UNION SELECT 8, 18, 20, 22, 14, 24, 90, 2, 1 "
                        + "UNION SELECT 9, 19, 22, 25, 21, 28, 90, 3, 1 "
                        + "UNION SELECT 10, 22, 26, 24, 22, 28, 90, 2, 1 "
                        + "UNION SELECT 11, 28, 30, 20, 16, 32, 120, 2, 1 "
                        + "UNION SELECT 12, 33, 18, 30, 32, 36, 120, 3, 1 "
                        + "UNION SELECT 13, 38, 32, 24, 30, 40, 90, 2, 1 "
                        + "UNION SELECT 14, 46, 20, 42, 24, 44, 90, 2, 1 "
                        + "UNION SELECT 15, 48, 31, 24, 32, 48, 60, 3, 1 "
                        + "UNION SELECT 16, 24, 52, 50, 22, 54, 90, 2, 1 "
                        + "UNION SELECT 17, 41, 45, 48, 12, 56, 90, 2, 1 "
                        + "UNION SELECT 18, 24, 60, 11, 32, 60, 120, 3, 1 "
                        + "UNION SELECT 19, 42, 36, 52, 28, 60, 120, 2, 1 "
                        + "UNION SELECT 20, 60, 40, 55, 23, 70, 120, 2, 1 "
                        + "UNION SELECT 21, 55, 48, 50, 36, 75, 150, 3, 1 "
                        + "UNION SELECT 22, 62, 46, 65, 16, 80, 180, 2, 1 "
                        + "UNION SELECT 23, 23, 21, 33, 13, 90, 120, 3, 1 "
                        + "UNION SELECT 24, 10, 5, 100, 0, 0, 300, 0, 1;";
                // 24 matches the twenty-four day rows of the default branch.
                trainingPlan = "INSERT INTO training_plans(name, days) VALUES ('100 push ups in 8 weeks', 24);";
                break;
        }

        // The plan is inserted first so that, in the freshly created empty table, it receives id
        // 1, the plan id hardcoded in every seeded day row.
        db.execSQL(trainingPlan);
        db.execSQL(trainingPlanDays);
    }

    /**
     * The drop-and-recreate path loses every session and set, and onCreate then reseeds the plan.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("dradatro Push Up", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS training_plans");
        db.execSQL("DROP TABLE IF EXISTS training_sessions");
        db.execSQL("DROP TABLE IF EXISTS training_plan_days");
        db.execSQL("DROP TABLE IF EXISTS training_pushups");
        // Rebuilds the schema and reseeds the plan for the application version current at upgrade
        // time.
        onCreate(db);
    }
}
