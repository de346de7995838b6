/*
 * Stores the agent's settings in a one-row SQLite table parm in its own database: an activation
 * flag, a visitor id, a session counter and an event-send timeout. createParm inserts the row with
 * visitor and session set to 0, and every update and single-value fetch then addresses the row
 * whose _id is 1, which in a fresh table is the first row inserted. As with the events store, open
 * must run before any other method and close releases the helper. The fetch methods return null,
 * and incrParmSessionId returns -1, when that row does not exist.
 */
package com.elnetec.apm.uem.mobile.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 *  DbParm - contains all the database methods to create,update,delete DbParm table
 *
 */
public class DbParm {
	private static final String TAG = "GmParm";

	private static final String DBNAME = "GmDbP";
	private static final String DBTBL = "parm";
	private static final int DBVERSION = 4;
	private static final String DBKEYID = "_id";
	private static final String DBUEMACTIVE = "uemactive";
	private static final String DBVISID = "visitorid";
	/**
	 * Starting visitor id written by createParm until updateParmVisitorId replaces it.
	 */
	private static final int DBVISID_DEF = 0;
	private static final String DBSESID = "sessionid";
	/**
	 * Starting session counter; the first incrParmSessionId call after createParm yields 1.
	 */
	private static final int DBSESID_DEF = 0;
	private static final String DBSENDEVENTTIMEOUT = "eventtimeout";

	private static final String DATABASE_CREATE =
			"create table " + DBTBL + " (" +
					DBKEYID + " integer primary key autoincrement ," +
					DBUEMACTIVE + " integer not null," +
					DBVISID + " integer not null," +
					DBSESID + " integer not null," +
					DBSENDEVENTTIMEOUT + " integer not null" +
					");";

	private SQLiteDatabase mDb;
	private DatabaseHelper mDbHelper;
	private final Context mContext;

	protected DbParm(Context context) {
		if (Global.DEBUG) {
			Log.d(TAG, "P01GMDbParm ");
		}
		mContext = context;
	}

	protected DbParm open() {
		if (Global.DEBUG) {
			Log.d(TAG, "P02GMDbParm open");
		}
		mDbHelper = new DatabaseHelper(mContext);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	protected void close() {
		if (Global.DEBUG) {
			Log.d(TAG, "P03close");
		}
		mDbHelper.close();
	}

	protected long createParm(boolean bUemActive, long lsendEventTimeout) {
		Long lDate = System.currentTimeMillis() / 1000;
		if (Global.DEBUG) {
			Log.d(TAG, "P04createParm uem active: " + bUemActive + " lDate:" + lDate);
		}

		ContentValues initialValues = new ContentValues();
		// SQLite has no boolean column type here, so the flag is kept as 1 or 0.
		initialValues.put(DBUEMACTIVE, bUemActive ? 1 : 0);
		initialValues.put(DBVISID, DBVISID_DEF);
		initialValues.put(DBSESID, DBSESID_DEF);
		initialValues.put(DBSENDEVENTTIMEOUT, lsendEventTimeout);
		return mDb.insert(DBTBL, null, initialValues);
	}

	protected boolean deleteParm() {
		if (Global.DEBUG) {
			Log.d(TAG, "P05deleteParm");
		}
		return mDb.delete(DBTBL, null, null) > 0;
	}

	protected boolean updateParmUemActive(boolean bUemActive) {
		if (Global.DEBUG) {
			Log.d(TAG, "P09update UEM activation state rowId:1 uemactive:" + bUemActive);
		}

		ContentValues args = new ContentValues();
		args.put(DBUEMACTIVE, (bUemActive ? 1 : 0));
		// Returns false when no row with _id 1 exists, for example before createParm has run.
		return mDb.update(DBTBL, args, DBKEYID + "=1", null) > 0;
	}

	/**
	 * Despite the name, the value returned is the stored active flag: true for any nonzero column
	 * value, false for 0, and null when the row is missing.
	 */
	protected Boolean fetchParmUemBlocked() {
		if (Global.DEBUG) {
			Log.d(TAG, "P10fetchParmUemBlocked");
		}
		Boolean bUemActive = null; 
		Cursor c = mDb.query(true, DBTBL, new String[] { DBUEMACTIVE }, DBKEYID + "=1", null,
				null, null, null, null);
		if (c != null) {
			if (c.getCount() > 0) {
				c.moveToFirst();
				int iUeActiveIndex = c.getColumnIndexOrThrow(DBUEMACTIVE);
				int iUemActive = c.getInt(iUeActiveIndex);
				bUemActive = iUemActive == 0 ? false : true;

				c.close();
			}
			else {
				c.close();
			}
		}
		return bUemActive;
	}

	protected Long fetchParmSendEventTimeout() {
		if (Global.DEBUG) {
			Log.d(TAG, "P10fetchParmUemBlocked");
		}
		Long lsendEventTimeout = null;

		Cursor c = mDb.query(true, DBTBL, new String[] { DBSENDEVENTTIMEOUT }, DBKEYID + "=1", null,
				null, null, null, null);

		if (c != null) {
			if (c.getCount() > 0) {
				c.moveToFirst();
				int iSendEventTimeoutIndex = c.getColumnIndexOrThrow(DBSENDEVENTTIMEOUT);
				// The column is read as int and then widened to Long, so a stored timeout above
				// the int range does not come back unchanged.
				int iSendEventTimeout = c.getInt(iSendEventTimeoutIndex);

				c.close();
				lsendEventTimeout = Long.valueOf(iSendEventTimeout);
			}
			else {
				c.close();
			}
		}

		return lsendEventTimeout;
	}

	protected boolean updateParmSendEventTimeout(long lsendEventTimeout) {
		if (Global.DEBUG) {
			Log.d(TAG, "P09update UEM activation state rowId:1 sendEventTimeout:" + lsendEventTimeout);
		}

		ContentValues args = new ContentValues();
		args.put(DBSENDEVENTTIMEOUT, lsendEventTimeout);
		return mDb.update(DBTBL, args, DBKEYID + "=1", null) > 0;
	}

	/**
	 * Reads the counter, adds one and writes it back, returning the new value: a stored 4 becomes
	 * 5 and 5 is returned. The new value is returned even when the update did not change exactly
	 * one row, which is only logged.
	 */
	protected long incrParmSessionId() {
		if (Global.DEBUG) {
			Log.d(TAG, "P13incrParmSessionId rowId:1");
		}
		long lSessionId = -1;

		Cursor c = mDb.query(true, DBTBL, new String[] { DBSESID }, DBKEYID + "=1", null,
				null, null, null, null);
		if (c != null) {
			if (c.getCount() > 0) {
				c.moveToFirst();
				int iSessionIdIndex = c.getColumnIndexOrThrow(DBSESID);
				lSessionId = c.getLong(iSessionIdIndex);
				lSessionId++;

				ContentValues args = new ContentValues();
				args.put(DBSESID, lSessionId);
				int iRet = mDb.update(DBTBL, args, DBKEYID + "=1", null);
				if (iRet == 1) {
					if (Global.DEBUG) {
						Log.d(TAG, "P14incrParmSessionId rowId:1 SessionId:" + lSessionId);
					}
				} else {
					Log.e(TAG, "P15incrParmSessionId failed update.return:" + iRet);
				}
				c.close();

			} else {
				c.close();
			}
		}
		return lSessionId;
	}

	protected boolean updateParmVisitorId(long lVisitorId) {

		if (Global.DEBUG) {
			Log.d(TAG, "P16updateParmVisitorId rowId:1 VisitorId:" + lVisitorId);
		}

		ContentValues args = new ContentValues();
		args.put(DBVISID, lVisitorId);
		return mDb.update(DBTBL, args, DBKEYID + "=1", null) > 0;
	}

	protected Long fetchParmVisitorId() {
		if (Global.DEBUG) {
			Log.d(TAG, "P17fetchParmVisitorId");
		}
		Long lVisitorId = null;

		Cursor c = mDb.query(true, DBTBL, new String[] { DBVISID }, DBKEYID + "=1", null,
				null, null, null, null);
		if (c != null) {
			if (c.getCount() > 0) {
				c.moveToFirst();
				int iVisitorIdIndex = c.getColumnIndexOrThrow(DBVISID);
				lVisitorId = c.getLong(iVisitorIdIndex);

				c.close();
			}
			else {
				c.close();
			}
		}

		return lVisitorId;
	}

	protected Cursor fetchParm() {
		if (Global.DEBUG) {
			Log.d(TAG, "P18fetchParm");
		}

		// Returns key, active flag and visitor id for all rows, positioned at the first; session
		// id and timeout are not included, and the caller must close the cursor.
		Cursor c = mDb.query(true, DBTBL, new String[] {
						DBKEYID,
						DBUEMACTIVE,
						DBVISID,},
						null, null, null, null, null, null);

		if (c != null) {
			c.moveToFirst();
		}
		return c;
	}

    public static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DBNAME, null, DBVERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			if (Global.DEBUG) {
				Log.d(TAG, "P00onCreate " + DATABASE_CREATE);
			}
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int iOldVersion, int iNewVersion) {
			if (Global.DEBUG) {
				Log.w(TAG, "Upgrading database from version " + iOldVersion + " to " + iNewVersion);
			}

			if (Global.DEBUG) {
				Log.w(TAG, "Upgrading Db." + "Table(" + DBNAME + "." + DBTBL + ") from version " + iOldVersion + " to " + iNewVersion);
			}

			try {
				// Upgrade moves the current table to parmBKP, dropping any older backup first,
				// then creates an empty parm table, so createParm must run again before the _id 1
				// row exists.
				db.execSQL("DROP TABLE IF EXISTS " + DBTBL + "BKP");
			} catch (SQLException e) {
				Log.e(TAG, "DROP TABLE IF EXISTS " + DBTBL + "BKPfailed:", e);
			}

			try {
				db.execSQL("ALTER TABLE " + DBTBL + " RENAME TO " + DBTBL + "BKP");
			} catch (SQLException e) {
				Log.e(TAG, "ALTER TABLE " + DBTBL + " RENAME TO " + DBTBL + "BKPfailed:", e);
			}

			try {
				onCreate(db);
			} catch (SQLException e) {
				Log.e(TAG, DATABASE_CREATE + "failed:", e);
			}
		}
	}
}
