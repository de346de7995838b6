/*
 * Bound service that gives clients a Messenger whose handler, a DatabaseMessageHandler built with
 * this package's name, processes the messages they send.
 */
package com.dradatro.android.pushup.service.impl;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

import com.dradatro.android.common.util.logging.Logger;

@SuppressLint("Registered")
public class DatabaseShareService extends Service {

	private Messenger messenger;

	@Override
	public IBinder onBind(Intent intent) {
		// A new Messenger is created on each bind, and the field keeps only the latest one.
		messenger = new Messenger(new DatabaseMessageHandler(getPackageName()));

        Logger.verbose("fitnessApps", "DatabaseShareService::onBind");
        return messenger.getBinder();
	}
}
