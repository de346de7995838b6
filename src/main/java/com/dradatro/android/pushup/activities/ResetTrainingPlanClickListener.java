package com.dradatro.android.pushup.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.Preference;
import android.widget.Toast;

import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.pushup.store.SQLiteDatabaseStore;

/**
 * The reset entry asks first; confirmed, the training plan starts over.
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
						SQLiteDatabaseStore.getInstance(activity.getApplicationContext()).resetTrainingPlan();
						Toast.makeText(activity, R.string.toast_reset_training_plan, Toast.LENGTH_LONG).show();
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
		return true;
	}
}
