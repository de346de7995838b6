package com.dradatro.android.pushup.appWidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The home screen widget of the app.
 */
public class DradatroPushUpAppWidgetProvider extends AppWidgetProvider {

	/**
	 * Asks every placed widget of the app to update, after a workout changed the stored data.
	 */
	public static void updateWidgets(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, DradatroPushUpAppWidgetProvider.class));
		if (appWidgetIds.length > 0) {
			Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, context, DradatroPushUpAppWidgetProvider.class);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
			context.sendBroadcast(intent);
		}
	}
}
