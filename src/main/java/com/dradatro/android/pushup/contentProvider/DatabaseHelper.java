package com.dradatro.android.pushup.contentProvider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the content provider's database: creates and seeds it from the provider's statements, and
 * upgrades it one version at a time.
 */
class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "dradatroContentProvider.db";
	private static final int DATABASE_VERSION = 3;

	DatabaseHelper(DradatroContentProvider provider, Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String statement : DradatroContentProvider.createStatements) {
			db.execSQL(statement);
		}
		for (String statement : DradatroContentProvider.seedStatements) {
			db.execSQL(statement);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (int version = oldVersion + 1; version <= newVersion; version++) {
			DradatroContentProvider.upgradeDatabase(db, version);
		}
	}
}
