// Stands in for Google Analytics v1's install referrer receiver (not on Maven Central): there is no
// analytics service here, so it only keeps the referrer of the install broadcast.
package com.google.android.apps.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AnalyticsReceiver extends BroadcastReceiver {

	private static String referrer;

	@Override
	public void onReceive(Context context, Intent intent) {
		referrer = intent.getStringExtra("referrer");
	}

	public static String getReferrer() {
		return referrer;
	}
}
