package com.dradatro.android.pushup.activities;

import at.dradatro.server.comm.resources.data.settings.AppSettings;

import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.webservice.callbacks.NetworkListener;

/**
 * Takes the server's app settings of the startup data into the local app settings; when the
 * request fails the local settings stay as they are.
 */
class StartupCallback implements NetworkListener {

	private final Splashscreen activity;

	StartupCallback(Splashscreen activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int status, Object response) {
		if (response instanceof AppSettings) {
			Splashscreen.applyAppSettings((AppSettings) response);
		}
	}

	@Override
	public void onError(int status, Exception e, String message) {
		Logger.info("dradatroFitnessApps", "Splashscreen::startup data not received, status " + status + ": " + message);
	}
}
