/*
 * Stores monitoring events in a single SQLite table where each row holds a session number, two
 * strings and its creation time in epoch seconds. open() must run first, because every query goes
 * through the database handle it sets. After that, rows are added with createEvents, read singly
 * or as a cursor, changed, and deleted by row, by session or all at once. Age-based purging is
 * done by cleanupEventsDate, which then reports the remaining row count.
 */
package com.elnetec.apm.uem.mobile.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

/*
 *  DbEvents - contains all the database methods to create,update,delete DbEvents table
 */

public class DbEvents {
	private static final String TAG = "GmDEvent";

	private static final String DBNAME = "GmDb";
	private static final String DBTBL = "Events";
	private static final int DBVERSION = 5;
	protected static final String DBKEYID = "Id";
	protected static final String DBCDATE = "Cts";
	protected static final String DBSESID = "Sess";
	protected static final String DBOBCV = "Obcv";
	protected static final String DBOA = "Oa";

	/**
	 * Rows have an autoincrement key, so deleted keys are not reused. Both text columns and the
	 * session and time columns reject null.
	 */
	private static final String DATABASE_CREATE =
        "create table " + DBTBL + " (" + DBKEYID + " integer primary key autoincrement, " + DBSESID + " integer not null," + DBOBCV + " string not null," + DBOA + " string not null," + DBCDATE + " integer not null);";

	private SQLiteDatabase mDb;
	private DatabaseHelper mDbHelper;
	private final Context mContext;

	protected DbEvents(Context context) {
		if (Global.DEBUG) {
			logD(TAG, "D01constructor");
		}

		mContext = context;
	}

	/**
	 * Each call makes a new helper. Opening a writable database runs onCreate or onUpgrade first
	 * if the schema is missing or older than DBVERSION.
	 */
	protected DbEvents open() {
		if (Global.DEBUG) {
			logD(TAG, "D02open");
		}

		mDbHelper = new DatabaseHelper(mContext);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	protected void close() {
		if (Global.DEBUG) {
			logD(TAG, "D03close");
		}

		mDbHelper.close();
	}

	/**
	 * Returns the current row count, or 0 if the statement fails with IllegalStateException.
	 */
	protected int cleanupEventsRowCnt() {
		int iMax = 0;
		SQLiteStatement sStmt = null;
		try {
			sStmt = mDb.compileStatement("select count(*) from " + DBTBL);
		    iMax = (int) sStmt.simpleQueryForLong();
	 		if (Global.DEBUG) {
	    	 	logD(TAG, "D10cleanupEventsRowCnt Rows Left:" + iMax);
			}
	    }
		catch (IllegalStateException e) {
			Log.e(TAG,"cleanupEventsRowCnt failed: " + e);
		}
		finally {
			if (sStmt != null) {
				sStmt.close();
			}
		}
		return iMax;
	}

	/**
	 * Removes whole sessions rather than single rows: for example, if session 4 has rows created
	 * at 100 and 900 and lDate is 500, both rows go. It returns the count left afterwards, not the
	 * count deleted.
	 */
	protected int cleanupEventsDate(long lDate) {
		if (Global.DEBUG) {
			logD(TAG, "D04cleanupEvents Date:" + lDate);
		}

		String sWhere = DBSESID + " in (select " + DBSESID + " from " + DBTBL +
									" where (" + DBCDATE + " < \"" + lDate + "\") group by " + DBSESID + " )";
		if (Global.DEBUG) {
			logD(TAG, "D05cleanupEvents where:" + sWhere);
		}

		int iRet = -1;
		try { 
			iRet = mDb.delete(DBTBL, sWhere, null);
		}
		catch (SQLiteException e) {
			Log.e(TAG,"cleanupEvents where:" + sWhere + "failedSQLiteEx:", e);
		}
		catch (IllegalStateException e) {
			Log.e(TAG,"cleanupEvents where:" + sWhere + "failedIllegalStateEx:", e);
		}
		if (Global.DEBUG) {
			logD(TAG, "D06cleanupEvents After purge Rows Deleted:" + iRet);
		}
		// The row count is returned even if the delete failed, in which case the earlier count is
		// unchanged.
		return cleanupEventsRowCnt();
	}

	protected void cleanupEventsId(long lSessionID) {

		if (Global.DEBUG) {
			logD(TAG, "D07cleanupEvents");
		}

		// The argument is matched against the row key Id, and every row sharing that row's session
		// is then deleted.
		String sWhere = DBSESID + " in (select " + DBSESID + " from " + DBTBL +
									" where (" + DBKEYID + " =" + lSessionID + ") group by " + DBSESID + " )";
		if (Global.DEBUG) {
			logD(TAG, "D08cleanupEvents where:" + sWhere);
		}

		int iRet = -1;
		try { 
			iRet = mDb.delete(DBTBL, sWhere, null);
		}
		catch (SQLiteException e) {
			Log.e(TAG,"cleanupEvents where:" + sWhere + "failed:", e);
		}
		if (Global.DEBUG) {
			logD(TAG, "D09cleanupEvents After purge Rows Deleted:" + iRet);
		}
	}

	/**
	 * Returns the new row key from SQLiteDatabase.insert, which is -1 if the insert fails.
	 */
	protected long createEvents(String sObcv, String sOa, Long lSessionId) {
		if (Global.DEBUG) {
			logD(TAG, "D11createEvents sObcv:" + sObcv + " sOa:" + sOa);
		}

		// Creation time is in whole seconds, the same unit cleanupEventsDate compares against.
		Long lDate = System.currentTimeMillis()/1000;
		
		ContentValues initialValues = new ContentValues();
		initialValues.put(DBSESID, lSessionId);
		initialValues.put(DBOBCV, sObcv);
		initialValues.put(DBOA, sOa);
		initialValues.put(DBCDATE, lDate);
		long lRet = mDb.insert(DBTBL, null, initialValues);

		return lRet;
	}

	/**
	 * True only if a row with that key existed and was removed.
	 */
	protected boolean deleteEvents(long lRowId) {
		if (Global.DEBUG) {
			logD(TAG, "D12deleteEvents rowId:" + lRowId);
		}
		return mDb.delete(DBTBL, DBKEYID + "=" + lRowId, null) > 0;
	}

	protected boolean deleteEvents() {
		if (Global.DEBUG) {
			logD(TAG, "D13deleteEvents");
		}
		return mDb.delete(DBTBL, null, null) > 0;
	}

	/**
	 * Only the two text columns change; the session and creation time stay as inserted.
	 */
	protected boolean updateEvents(long lRowId, String sObcv, String sOa) {
		if (Global.DEBUG) {
			logD(TAG, "D14updateEvents rowId:" + lRowId + " sObcv:" + sObcv + " sOa:" + sOa);
		}

		ContentValues args = new ContentValues();
		args.put(DBOBCV,sObcv);
		args.put(DBOA,sOa);
		return mDb.update(DBTBL, args, DBKEYID + "=" + lRowId, null) > 0;
	}

	/**
	 * Returns {Obcv, Oa} for one row key. The cursor is closed in the finally block, so the caller
	 * gets only the strings.
	 */
	protected String[] fetchEventsData(long lRowId) {

		if (Global.DEBUG) {
        	logD(TAG, "D15fetchEventsEventData");
		}

        Cursor c = mDb.query(true, DBTBL, new String[] { DBOBCV, DBOA }, DBKEYID + "=" + lRowId, null,
        			null, null, null, null);
		if (c != null) {
			try {
				c.moveToFirst();
				int iOBCVIndex = c.getColumnIndexOrThrow(DBOBCV);
				int iOAIndex = c.getColumnIndexOrThrow(DBOA);
				String sOBCV = c.getString(iOBCVIndex);
				String sOA = c.getString(iOAIndex);

				return new String[] { sOBCV,sOA };
			}
			finally {
				c.close();
			}
		}
		return null;
	}

	/**
	 * Returns all rows with the cursor already on the first row. The caller owns the cursor and
	 * must close it.
	 */
	protected Cursor fetchEvents() {
		if (Global.DEBUG) {
			logD(TAG, "D16fetchEvents");
		}

		Cursor c = mDb.query(true, DBTBL, new String[] {
												DBKEYID,
												DBSESID,
												DBOBCV,
												DBOA,
												DBCDATE },
												null, null, null, null, null, null);
		if (c != null) {
			c.moveToFirst();
		}
		return c;
	}

    static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DBNAME, null, DBVERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			if (Global.DEBUG) {
				Log.d(TAG, "D00onCreate " + DATABASE_CREATE);
			}
			db.execSQL(DATABASE_CREATE);
		}

		/**
		 * The old table is kept under the name EventsBKP and not copied back, so the new table
		 * starts empty. Each step logs its own failure and carries on, so one failing step does
		 * not stop the recreate.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int iOldVersion, int iNewVersion) {
			if (Global.DEBUG) {
				Log.w(TAG, "Upgrading Db." + "Table(" + DBNAME + "." + DBTBL + ") from version " + iOldVersion + " to " + iNewVersion);
			}

			try {
				// Clears any backup left by an earlier upgrade, so the rename below does not
				// collide with an existing name.
				db.execSQL("DROP TABLE IF EXISTS " + DBTBL + "BKP");
			}
			catch (SQLiteException e) {
				Log.e(TAG,"DROP TABLE IF EXISTS " + DBTBL + "BKPfailed:", e);
			}

			try {
				db.execSQL("ALTER TABLE " + DBTBL + " RENAME TO " + DBTBL + "BKP");
			}
			catch (SQLiteException e) {
				Log.e(TAG,"ALTER TABLE " + DBTBL + " RENAME TO " + DBTBL + "BKPfailed:", e);
			}

			try {
				onCreate(db);
			}
			catch (SQLiteException e) {
				Log.e(TAG,DATABASE_CREATE + "failed:", e);
			}
		}
	}

	/**
	 * Inserts the thread id after the first three characters of the message, for example "D02open"
	 * on thread 7 becomes "D02.7 open". A message shorter than three characters makes substring
	 * throw.
	 */
	protected void logD(String sTag, String sMsg) {
		String sTid = String.format(".%d ", Long.valueOf(Thread.currentThread().getId()));
		Log.d(sTag,sMsg.substring(0, 3) + sTid + sMsg.substring(3));
	}
}
