package com.dradatro.android.pushup.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connection to the lite app's database share service: once it is bound the startup goes on, as it
 * does on the paths that bind nothing.
 */
class DatabaseServiceConnection implements ServiceConnection {

	private final Splashscreen activity;

	DatabaseServiceConnection(Splashscreen activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Splashscreen.isBound = true;
		activity.delayHandler.sendEmptyMessageDelayed(1, 2000L);
		activity.continueStartup();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Splashscreen.isBound = false;
	}
}
