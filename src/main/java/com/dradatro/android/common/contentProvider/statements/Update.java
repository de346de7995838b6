/*
 * Bundles table, new values, where clause and its arguments as final fields;
 * ContentProviderFacade.update passes its selection and selection arguments straight through as
 * the where clause and its arguments.
 */
package com.dradatro.android.common.contentProvider.statements;

import android.content.ContentValues;

/**
 * An update of the rows of one table that match a where clause.
 */
public class Update {

	private final String tableName;
	private final ContentValues values;
	private final String whereClause;
	private final String[] whereArgs;

	public Update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
		this.tableName = tableName;
		this.values = values;
		this.whereClause = whereClause;
		this.whereArgs = whereArgs;
	}

	public String getTableName() {
		return tableName;
	}

	public ContentValues getValues() {
		return values;
	}

	public String getWhereClause() {
		return whereClause;
	}

	public String[] getWhereArgs() {
		return whereArgs;
	}
}
