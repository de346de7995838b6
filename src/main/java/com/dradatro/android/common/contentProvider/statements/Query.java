/*
 * Bundles the query arguments as final fields, so the facade that builds a query and the provider
 * that runs it share no mutable state.
 */
package com.dradatro.android.common.contentProvider.statements;

/**
 * A query of one table, with the parts of SQLiteDatabase.query.
 */
public class Query {

	private final boolean distinct;
	private final String tableName;
	private final String[] columns;
	private final String selection;
	private final String[] selectionArgs;
	private final String groupBy;
	private final String having;
	private final String orderBy;
	/**
	 * A String, as SQLiteDatabase.query takes it, for example "10" for at most ten rows; null
	 * means no limit.
	 */
	private final String limit;

	/**
	 * ContentProviderFacade.query sets distinct to false and passes table, columns, selection, its
	 * arguments and orderBy; groupBy, having and limit stay null, so its queries are never grouped
	 * or limited.
	 */
	public Query(boolean distinct, String tableName, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit) {
		this.distinct = distinct;
		this.tableName = tableName;
		this.columns = columns;
		this.selection = selection;
		this.selectionArgs = selectionArgs;
		this.groupBy = groupBy;
		this.having = having;
		this.orderBy = orderBy;
		this.limit = limit;
	}

	public boolean isDistinct() {
		return distinct;
	}

	public String getTableName() {
		return tableName;
	}

	public String[] getColumns() {
		return columns;
	}

	public String getSelection() {
		return selection;
	}

	public String[] getSelectionArgs() {
		return selectionArgs;
	}

	public String getGroupBy() {
		return groupBy;
	}

	public String getHaving() {
		return having;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public String getLimit() {
		return limit;
	}
}
