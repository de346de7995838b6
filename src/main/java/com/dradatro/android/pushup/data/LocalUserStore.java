package com.dradatro.android.pushup.data;

import android.app.Activity;
import android.content.Context;

import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

/**
 * The user of this device as the exercise store knows him: his local id, his record, his sessions
 * and the stage he trains in.
 */
public class LocalUserStore {

	private static LocalUserStore instance;

	private final Context context;

	/**
	 * -1 until loadUser has run.
	 */
	private volatile long localId = -1;

	private LocalUserStore(Context context) {
		this.context = context;
	}

	public static synchronized LocalUserStore getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.context != appContext)
			instance = new LocalUserStore(appContext);
		return instance;
	}

	/**
	 * Loads (or creates) the local user in the background, then runs the callback on the
	 * activity's ui thread.
	 */
	public void loadUser(final Activity activity, final Runnable callback) {
		final long serverId = PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().id.get();
		new Thread(new Runnable() {
			@Override
			public void run() {
				localId = ExerciseDataStore.getInstance(context).getLocalUserId(serverId);
				activity.runOnUiThread(callback);
			}
		}, "LocalUserStore").start();
	}

	public long getLocalId() {
		return localId;
	}

	public int getRecordCount() {
		return ExerciseDataStore.getInstance(context).getRecordCount();
	}

	public int getSessionCount() {
		return ExerciseDataStore.getInstance(context).getSessionCount();
	}

	public Session getSession(long sessionId) {
		return ExerciseDataStore.getInstance(context).getSession(sessionId);
	}

	/**
	 * The stage of the user's progress; above 0 once one is chosen.
	 */
	public long getActiveStageId() {
		return ExerciseDataStore.getInstance(context).getCurrentStageId();
	}
}
