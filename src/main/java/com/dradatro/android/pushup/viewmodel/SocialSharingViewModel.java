package com.dradatro.android.pushup.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import at.dradatro.server.comm.resources.data.sportsession.v2.RunSessionUploadResponse;

import com.dradatro.android.common.facebook.FacebookUtil;
import com.dradatro.android.common.ui.activities.LoginSelectionActivity;
import com.dradatro.android.common.util.flurry.FlurryReporter;
import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.networking.NetworkClient;
import com.dradatro.android.pushup.data.Session;
import com.dradatro.android.pushup.net.PushUpWebserviceDataWrapper;
import com.dradatro.android.pushup.net.UploadSessionListener;
import com.dradatro.android.pushup.pro.R;

import gueei.binding.Command;
import gueei.binding.Observable;

/**
 * Bindable state of the sharing screen shown after a workout: what the session achieved and
 * whether it is saved online. The upload runs once per session.
 */
public class SocialSharingViewModel {

	private static final String TAG = "SocialSharingViewModel";

	/**
	 * Request code of the login screen started by an upload while logged out; the sharing screen
	 * uploads when it comes back with RESULT_OK.
	 */
	public static final int REQUEST_LOGIN = 9;

	private Activity activity;
	private Session session;
	private boolean newRecord;

	/**
	 * True once the web service has stored the session, so it is not sent twice.
	 */
	private boolean uploaded;

	/**
	 * True while the web service call for the session is running.
	 */
	private boolean uploading;

	public final Observable<String> summary = new Observable<String>(String.class, "");
	public final Observable<String> uploadStatus = new Observable<String>(String.class, "");
	public final Observable<Boolean> uploadVisible = new Observable<Boolean>(Boolean.class, true);

	public Command commandRtUpload;

	public SocialSharingViewModel(Activity activity) {
		this.activity = activity;
		initCommands();
	}

	public void setSession(Session session, boolean newRecord) {
		this.session = session;
		this.newRecord = newRecord;
		uploaded = false;
	}

	/**
	 * Shows the session set before, and how to get it online.
	 */
	public void initUI(Activity activity) {
		this.activity = activity;
		if (newRecord) {
			summary.set(activity.getString(R.string.social_sharing_summary_record, session.getPushupsRecord()));
		} else {
			summary.set(activity.getString(R.string.social_sharing_summary, session.getPushupsSum(), session.getPushupsRecord()));
		}
		// A logged in user's session is uploaded right away by the screen; others are asked to
		// log in first.
		if (PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn()) {
			uploadStatus.set("");
		} else {
			uploadStatus.set(activity.getString(R.string.social_sharing_login_to_upload));
		}
		uploadVisible.set(!uploaded && !uploading);
	}

	/**
	 * Hands the result of a Facebook authorization (request code 100) to the Facebook login.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		FacebookUtil.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Tells the user that the Google+ post went out.
	 */
	public void onActivityResultGplus(int resultCode) {
		if (resultCode == Activity.RESULT_OK) {
			Toast.makeText(activity, R.string.social_sharing_gplus_shared, Toast.LENGTH_SHORT).show();
		}
	}

	private void initCommands() {
		commandRtUpload = new Command() {
			@Override
			public void Invoke(View view, Object... args) {
				if (!PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().isUserLoggedIn()) {
					activity.startActivityForResult(new Intent(activity, LoginSelectionActivity.class), REQUEST_LOGIN);
					return;
				}
				if (uploaded || uploading) {
					return;
				}
				uploading = true;
				uploadVisible.set(false);
				uploadStatus.set(activity.getString(R.string.social_sharing_uploading));
				NetworkClient.uploadSession(PushUpWebserviceDataWrapper.getPushUpSessionUploadHelper(activity, session.getId()), new UploadSessionListener() {
					@Override
					protected Context getContext() {
						return activity;
					}

					@Override
					protected long getInternalId() {
						return session.getId();
					}

					@Override
					protected void onServerSessionIdReceived(int serverId) {
						Logger.info(TAG, "session uploaded as " + serverId);
					}

					@Override
					protected void onUploadComplete() {
						uploaded = true;
						uploading = false;
						uploadStatus.set(activity.getString(R.string.social_sharing_uploaded));
					}

					@Override
					protected void postProcessUpload(RunSessionUploadResponse response) {
						FlurryReporter.reportUploadSession();
					}

					@Override
					public void onError(int status, Exception e, String message) {
						Logger.warn(TAG, "upload failed, status " + status + ": " + message);
						uploadStatus.set(activity.getString(R.string.social_sharing_upload_failed));
						uploading = false;
						uploadVisible.set(true);
					}
				});
			}
		};
	}
}
