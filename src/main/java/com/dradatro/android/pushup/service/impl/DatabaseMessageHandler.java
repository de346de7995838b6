package com.dradatro.android.pushup.service.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.pushup.store.SQLiteDatabaseStore;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

/**
 * Answers the other edition of the app, which binds DatabaseShareService to take over this one's
 * data: MSG_GET_DATA is answered to its replyTo with what the store holds, under the package name
 * of this app.
 */
class DatabaseMessageHandler extends Handler {

	static final int MSG_GET_DATA = 1;

	private final String packageName;

	DatabaseMessageHandler(String packageName) {
		super(Looper.getMainLooper());
		this.packageName = packageName;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MSG_GET_DATA) {
			SQLiteDatabaseStore store = SQLiteDatabaseStore.getInstance(PushUpViewModel.getInstance().getApplicationContext());
			Bundle data = new Bundle();
			data.putString("packageName", packageName);
			data.putInt("sessions", store.getNumberOfSessions());
			data.putInt("pushUps", store.getSumOfPushups());
			data.putInt("record", store.getRecord());
			data.putInt("trainingPlanId", store.getActiveTrainingPlanId());

			Message reply = Message.obtain(null, MSG_GET_DATA);
			reply.setData(data);
			try {
				msg.replyTo.send(reply);
			} catch (RemoteException e) {
				Logger.error("fitnessApps", "DatabaseMessageHandler::handleMessage, the other app is gone", e);
			}
		}
	}
}
