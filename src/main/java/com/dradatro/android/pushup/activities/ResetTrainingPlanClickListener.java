/*
 * Shows a confirmation dialog before the training plan is reset. Cancel only closes the dialog. OK
 * resets the plan in the SQLite store, deletes the local user's push-up progress, clears the
 * stageChosen flag, shows a toast and restarts the main activity.
 */
package com.dradatro.android.pushup.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.Preference;
import android.widget.Toast;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.pushup.data.ExerciseDataStore;
import com.dradatro.android.pushup.data.LocalUserStore;
import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.store.SQLiteDatabaseStore;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

/**
 * The reset entry asks first; confirmed, the training plan starts over from the choice of the
 * stage.
 */
class ResetTrainingPlanClickListener implements Preference.OnPreferenceClickListener {

	private final SettingsActivity activity;

	ResetTrainingPlanClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.settings_reset_training_plan)
				.setMessage(R.string.dialog_reset_training_plan_message)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Every store and flag change runs before restartMainActivity, so the
						// restarted screen is built from the reset data.
						SQLiteDatabaseStore.getInstance(activity.getApplicationContext()).resetTrainingPlan();
						// the workouts' progress in the stage goes too, so the user chooses a stage again
						ExerciseDataStore dataStore = ExerciseDataStore.getInstance(activity);
						// Progress is deleted for the id LocalUserStore gives the local user,
						// through the writable database of the same data store.
						dataStore.deletePushUpProgress(dataStore.getWritableDatabase(), LocalUserStore.getInstance(activity).getLocalId());
						PushUpViewModel.getInstance().getSettingsViewModel().getAppSettings().stageChosen.set(false);
						Toast.makeText(activity, R.string.toast_reset_training_plan, Toast.LENGTH_LONG).show();
						ApplicationStatus.getInstance().getProjectConfiguration().restartMainActivity(activity);
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
		// The click returns at once as handled; nothing is reset until the dialog's OK button is
		// pressed.
		return true;
	}
}
