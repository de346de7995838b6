/*
 * Creates, upgrades and opens the content provider's SQLite database. On creation the schema and
 * seed come from DradatroContentProvider's statement lists, and upgrades run through each version
 * in turn. On every opening, each of the provider's facades is brought to its own current version.
 * That version is tracked separately in private shared preferences under the facade's name.
 */
package com.dradatro.android.pushup.contentProvider;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradatro.android.common.contentProvider.ContentProviderFacade;

import java.util.List;

/**
 * Opens the content provider's database: creates and seeds it from the provider's statements, and
 * upgrades it one version at a time. Each facade's tables are created or upgraded on opening, by the
 * facade's own version, kept in preferences under its name.
 */
class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "dradatroContentProvider.db";
	private static final int DATABASE_VERSION = 3;

	private final DradatroContentProvider provider;
	private final SharedPreferences facadeVersions;

	DatabaseHelper(DradatroContentProvider provider, Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.provider = provider;
		facadeVersions = context.getSharedPreferences(DATABASE_NAME, Context.MODE_PRIVATE);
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
		// Each step runs in turn. For example, going from 1 to 3 runs version 2 and then version
		// 3, so no intermediate migration is skipped.
		for (int version = oldVersion + 1; version <= newVersion; version++) {
			DradatroContentProvider.upgradeDatabase(db, version);
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		for (ContentProviderFacade facade : provider.facades) {
			int version = facadeVersions.getInt(facade.getName(), 0);
			// A stored 0 means the facade was never set up, so its tables, indexes and initial
			// data are created from scratch.
			if (version == 0) {
				execute(db, facade.getCreateTableStatements());
				execute(db, facade.getCreateIndexStatements());
				execute(db, facade.getCreateInitialDataStatements());
			} else if (version < facade.getCurrentVersion()) {
				execute(db, facade.onUpgrade(version, facade.getCurrentVersion()));
			}
			// The version is written even when nothing ran, so creation happens only once. A
			// facade already at or above its current version executes nothing.
			facadeVersions.edit().putInt(facade.getName(), facade.getCurrentVersion()).apply();
		}
	}

	private static void execute(SQLiteDatabase db, List<String> statements) {
		for (String statement : statements) {
			db.execSQL(statement);
		}
	}
}
