package com.dradatro.android.common.contentProvider;

/**
 * Writes the create statement of one table column by column; the column list is left open, so the
 * caller closes it.
 */
public class TableBuilder {

	public final StringBuilder statement;
	private boolean firstColumn = true;

	public TableBuilder(String table) {
		statement = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
	}

	public TableBuilder addColumn(String name, String type, boolean primaryKey, boolean notNull, String defaultValue) {
		if (!firstColumn) {
			statement.append(", ");
		}
		firstColumn = false;
		statement.append(name).append(' ').append(type);
		if (primaryKey) {
			statement.append(" PRIMARY KEY");
		}
		if (notNull) {
			statement.append(" NOT NULL");
		}
		if (defaultValue != null) {
			statement.append(" DEFAULT ").append(defaultValue);
		}
		return this;
	}
}
