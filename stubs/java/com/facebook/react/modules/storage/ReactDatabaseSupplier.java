// Stands in for React Native's AsyncStorage database supplier: the database that the JavaScript
// side keeps its storage in, here only cleared.
package com.facebook.react.modules.storage;

import android.content.Context;

public class ReactDatabaseSupplier
{
	private static final String DATABASE_NAME = "RKStorage";

	private static ReactDatabaseSupplier instance;
	private final Context context;

	private ReactDatabaseSupplier(Context context)
	{
		this.context = context;
	}

	public static synchronized ReactDatabaseSupplier getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new ReactDatabaseSupplier(context.getApplicationContext());
		}
		return instance;
	}

	public synchronized void clearAndCloseDatabase()
	{
		context.deleteDatabase(DATABASE_NAME);
	}
}
