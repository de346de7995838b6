package com.dradatro.android.pushup.activities;

import android.os.Build;
import android.preference.Preference;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.Email;
import com.dradatro.android.pushup.pro.R;

/**
 * The feedback entry writes a mail about the app, its version and the device.
 */
class FeedbackClickListener implements Preference.OnPreferenceClickListener {

	private final SettingsActivity activity;

	FeedbackClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		ApplicationStatus applicationStatus = ApplicationStatus.getInstance();
		String subject = activity.getString(R.string.feedback_email_subject, applicationStatus.getAppname(activity), applicationStatus.getAppVersion().name);
		String message = activity.getString(R.string.feedback_email_body, Build.MODEL, Build.VERSION.RELEASE);
		// to the support address, as the later settings send it
		new Email.EmailBuilder(activity).setRecipient(new String[] { "support@app.example" }).setSubject(subject).setMessage(message)
				.setIntentChooserText(activity.getString(R.string.uploadsession_share_mail)).buildEmail().sendEmail();
		return true;
	}
}
