/*
 * Holds the home screen's bindable state. Setup happens in two steps. The constructor derives the
 * user name and the metric flag from the settings observables and creates the plain flags and a
 * fresh session. setMainActivity then stores the activity, hides training details on low-density
 * screens and builds the login command. Until that call, login is null and the activity field is
 * unset.
 */
package com.dradatro.android.pushup.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;

import com.dradatro.android.common.ui.activities.LoginSelectionActivity;
import com.dradatro.android.pushup.data.Session;
import com.dradatro.android.pushup.pro.R;

import gueei.binding.Command;
import gueei.binding.DependentObservable;
import gueei.binding.IObservable;
import gueei.binding.Observable;

public class MainViewModel {
	Activity activity;

	public final DependentObservable<String> currentUserName;
	public final DependentObservable<Boolean> metric;
	public final Observable<Boolean> nextTrainingDetailsVisible;
	public final Observable<Integer> motivationNumber;
	public final Observable<Boolean> sessionAborted;

	public final Observable<Boolean> newRecord;

	private Session session;

	public Command login;

	public MainViewModel(final PushUpSettingsViewModel settingsViewModel) {
		currentUserName = new DependentObservable<String>(String.class, new IObservable<?>[] { settingsViewModel.getUserSettings().firstName, settingsViewModel.getUserSettings().lastName }) {
			@Override
			public String calculateValue(Object... args) {
				// Both values must be non-empty Strings. The instanceof checks already reject
				// null. For example, "Ann" and "" falls back to the not-logged-in text, and that
				// text is read through the activity field.
				return args.length == 2 && args[0] instanceof String && args[1] instanceof String && args[0] != null && !args[0].equals("") && args[1] != null && !args[1].equals("") ? args[0] + " " + args[1] : activity.getString(R.string.user_not_logged_in);
			}
		};

		metric = new DependentObservable<Boolean>(Boolean.class, new IObservable<?>[] { settingsViewModel.getGeneralSettings().unitSystem }) {
			@Override
			public Boolean calculateValue(Object... args) {
				// Metric is true only when the unit system value is 1. Any other integer gives
				// false.
				return (Integer) args[0] == 1 ? true : false;
			}
		};

		nextTrainingDetailsVisible = new Observable<Boolean>(Boolean.class, true);
		// -1 here is the initial value before any motivation number is set.
		motivationNumber = new Observable<Integer>(Integer.class, -1);
		sessionAborted = new Observable<Boolean>(Boolean.class, false);
		newRecord = new Observable<Boolean>(Boolean.class, false);

		session = new Session();
	}

	public void setMainActivity(Activity activity) {
		this.activity = activity;
		initObservables();
		initCommands();
	}

	/**
	 * Only swaps the activity. It does not rebuild the command or recheck screen density.
	 */
	public void updateMainActivity(Activity activity) {
		this.activity = activity;
	}

	public Session getSession() {
		return session;
	}

	public void setSession(Session session) {
		this.session = session;
	}

	private void initObservables() {
		if (activity.getApplicationContext().getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_LOW) {
			// low-density screens: don't show training details on home
			nextTrainingDetailsVisible.set(false);
		}
	}

	private void initCommands() {
		login = new Command() {
			@Override
			public void Invoke(View view, Object... args) {
				// The view is disabled while the login check runs. It is enabled again as soon as
				// startActivity returns, because that call does not wait for the login screen to
				// finish.
				view.setEnabled(false);
				if (!PushUpViewModel.getPushUpInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn()) {
					// Uses the clicked view's own context rather than the stored activity field.
					Activity activity = (Activity) view.getContext();
					activity.startActivity(new Intent(activity, LoginSelectionActivity.class));
				}
				view.setEnabled(true);
			}
		};
	}
}
