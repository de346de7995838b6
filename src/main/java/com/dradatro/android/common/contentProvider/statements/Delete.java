package com.dradatro.android.common.contentProvider.statements;

/**
 * A delete of the rows of one table that match a where clause.
 */
public class Delete {

	private final String tableName;
	private final String whereClause;
	private final String[] whereArgs;

	public Delete(String tableName, String whereClause, String[] whereArgs) {
		this.tableName = tableName;
		this.whereClause = whereClause;
		this.whereArgs = whereArgs;
	}

	public String getTableName() {
		return tableName;
	}

	public String getWhereClause() {
		return whereClause;
	}

	public String[] getWhereArgs() {
		return whereArgs;
	}
}
