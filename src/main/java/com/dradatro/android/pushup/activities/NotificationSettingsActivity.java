/*
 * Shows the notification preference screen and reacts when the user leaves it. One listener
 * instance is attached to the time, enabled and vibration preferences, and to the calendar
 * preference where the platform keeps it. onStart records whether notifications were enabled, and
 * onStop compares that with the current value. A change from on to off cancels the tray
 * notification, a change from off to on shows the user message, and no change does nothing.
 */
package com.dradatro.android.pushup.activities;

import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceScreen;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.notification.TrayNotificationHelper;
import com.dradatro.android.pushup.data.LocalUserStore;
import com.dradatro.android.pushup.lifecycle.ActivityLifecycleListener;
import com.dradatro.android.pushup.pro.AppFlags;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.util.FitnessTextUtil;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

public class NotificationSettingsActivity extends SherlockPreferenceActivity {
	/**
	 * Snapshot of the enabled flag taken in onStart; onStop compares against it.
	 */
	private boolean notificationEnabledAtStart = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set up the actionbar with no logo
        this.getSupportActionBar().setDisplayUseLogoEnabled(false);

        // set the activity's title
        this.setTitle(this.getResources().getString(R.string.settings));

        addPreferencesFromResource(R.xml.preferences_notification);
        
        // A single listener is shared, so it must tell the preferences apart by itself.
        NotificationPreferenceListener listener = new NotificationPreferenceListener(this);
        this.findPreference("NotificationTime").setOnPreferenceChangeListener(listener);
        this.findPreference("NotificationEnabled").setOnPreferenceChangeListener(listener);
        this.findPreference("NotificationVibration").setOnPreferenceChangeListener(listener);
        
        // Below API 14 the calendar entry is removed from the screen; from API 14 on it is kept
        // and wired to the shared listener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        	PreferenceScreen preferenceScreen = getPreferenceScreen();
            preferenceScreen.removePreference(this.findPreference("NotificationCalendarEntry"));
		} else {
            this.findPreference("NotificationCalendarEntry").setOnPreferenceChangeListener(listener);
		}
    }
    
	@Override
	protected void onStart() {
		super.onStart();
		((ActivityLifecycleListener) ApplicationStatus.getInstance().getProjectConfiguration().getTrackingReporter()).activityStarted(this);
		
		// Re-read on every start, so each visible session is compared only against its own
		// starting value.
		notificationEnabledAtStart = PushUpViewModel.getPushUpInstance().getSettingsViewModel().getNotificationSettings().notificationEnabled.get();
	}

	@Override
	protected void onStop() {
		super.onStop();
		((ActivityLifecycleListener) ApplicationStatus.getInstance().getProjectConfiguration().getTrackingReporter()).activityStopped(this);

		// get the current status
		boolean notificationEnabledAtStop = PushUpViewModel.getPushUpInstance().getSettingsViewModel().getNotificationSettings().notificationEnabled.get();
		
		// only update the notification if the state changed
		if (notificationEnabledAtStart && notificationEnabledAtStart != notificationEnabledAtStop) {
			// Reached only for a change from on to off; the notification is cancelled using the
			// message supplied by AppFlags.
			TrayNotificationHelper trayNotification = new TrayNotificationHelper(this.getApplicationContext());
			trayNotification.cancel(AppFlags.getInstance().getNotificationMessage());
		} else if (!notificationEnabledAtStart && notificationEnabledAtStart != notificationEnabledAtStop) {
			// Reached only for a change from off to on; the message is addressed with the stored
			// user's display name.
			LocalUserStore localUserStore = LocalUserStore.getInstance(this);
			FitnessTextUtil.showUserMessage(this, FitnessTextUtil.getUserDisplayName(localUserStore), false);
		}
	}
}
