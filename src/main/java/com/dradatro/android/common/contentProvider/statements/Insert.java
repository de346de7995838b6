/*
 * Carries the three arguments of an SQLite insert, the table, the null column hack and the values,
 * as final fields; ContentProviderFacade.insert builds it with the matched table and a null hack.
 */
package com.dradatro.android.common.contentProvider.statements;

import android.content.ContentValues;

/**
 * An insert into one table.
 */
public class Insert {

	private final String tableName;
	private final String nullColumnHack;
	private final ContentValues values;

	public Insert(String tableName, String nullColumnHack, ContentValues values) {
		this.tableName = tableName;
		this.nullColumnHack = nullColumnHack;
		this.values = values;
	}

	public String getTableName() {
		return tableName;
	}

	public String getNullColumnHack() {
		return nullColumnHack;
	}

	public ContentValues getValues() {
		return values;
	}
}
