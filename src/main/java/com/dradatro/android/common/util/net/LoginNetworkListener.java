/*
 * Handles the server replies during login. A LoginUserResponse stores the user id, credentials and
 * login type in the user settings. A MeResponse fills in the profile, queues notifications and
 * promotion messages, then returns a result to the calling activity, updates the database or opens
 * the main activity. Errors hide the activity's progress indicator and show a login failure dialog
 * chosen by status code. Subclasses decide whether error dialogs appear and which extras the main
 * activity receives; setClean runs on the settings at the end of every onSuccess.
 */
package com.dradatro.android.common.util.net;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;
import at.dradatro.server.comm.resources.data.notifications.Notification;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;
import at.dradatro.server.comm.resources.data.user.MeResponse;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.R;
import com.dradatro.android.common.ui.activities.CustomTitleBarActivity;
import com.dradatro.android.common.ui.layout.Dialogs;
import com.dradatro.android.common.util.BrandingRessources;
import com.dradatro.android.common.util.MessageWhiteBoard;
import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.common.util.debug.Log;
import com.dradatro.android.common.util.flurry.FlurryReporter;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.webservice.callbacks.NetworkListener;

import java.util.GregorianCalendar;
import java.util.List;

public abstract class LoginNetworkListener implements NetworkListener {

	private Activity activity;
	private String email;
	private String password;
	private String fbAccessToken;
	/**
	 * When true, a MeResponse calls updateDb on the activity instead of starting the main
	 * activity.
	 */
	private boolean checkDb;
	/**
	 * True for login type 1 and false for Facebook login (type 2). It selects the stored login
	 * type and is passed to FlurryReporter.reportLogin.
	 */
	private boolean rtLogin;
	/**
	 * When true, a successful MeResponse finishes the activity with RESULT_OK instead of updating
	 * the database or starting the main activity.
	 */
	private boolean returnResult;


	public LoginNetworkListener(Activity activity, String email, String password, String fbAccessToken, boolean checkDb, boolean rtLogin, boolean returnResult) {
		this.activity = activity;
		this.email = email;
		this.password = password;
		this.fbAccessToken = fbAccessToken;
		this.checkDb = checkDb;
		this.rtLogin = rtLogin;
		this.returnResult = returnResult;
	}

	/**
	 * Starts the configured main activity with FLAG_ACTIVITY_CLEAR_TOP, which clears activities
	 * above an existing instance of it in the task. The subclass adds extras before the calling
	 * activity is finished; a null activity is only logged.
	 */
	private void startMainActivity(Activity activity) {
		if (activity == null) {
			Log.d(ApplicationStatus.getInstance().getProjectConfiguration().getApplicationLogTag(), "LoginNetworkListener::startMainActivity, activity == null");

		} else {
			Intent mainActivity = new Intent(activity, ApplicationStatus.getInstance().getProjectConfiguration().getMainActivityClass());

			mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			putExtras(mainActivity);

			activity.startActivity(mainActivity);
			activity.finish();
		}
	}

	@Override
	public void onSuccess(int status, Object response) {

		User userSettings = ApplicationStatus.getInstance().getProjectConfiguration().getUserSettings();
		if (response instanceof LoginUserResponse) {

			FlurryReporter.reportLogin(rtLogin);

			long id = ((LoginUserResponse) response).getUserId();
			userSettings.id.set(id);
			// A null email or password leaves the stored value unchanged, as in a Facebook login.
			if (email != null) {
				userSettings.email.set(email);
			}
			if (password != null) {
				userSettings.password.set(password);
			}
			
			// login type: 1 = dradatro, 2 = facebook
			if (rtLogin) {
				userSettings.loginType.set(1);
			} else {
				userSettings.fbAccessToken.set(fbAccessToken);				
				userSettings.loginType.set(2);
			}

			// Runs after the new id, credentials and login type have been set.
			ApplicationStatus.getInstance().getProjectConfiguration().notifySessionChanged(activity);

		} else if (response instanceof MeResponse) {

			// getUserInfo and getUserData are used without null checks, so a MeResponse must carry
			// both.
			final UserData userData = ((MeResponse) response).getUserInfo().getUserData();
			if (userData.getBirthday() != null) {
				GregorianCalendar cal = new GregorianCalendar();
				// The birthday arrives as epoch milliseconds.
				cal.setTimeInMillis(userData.getBirthday());
				userSettings.birthday.setClean(cal);
			}
			if (userData.getCountryCode() != null) {
				userSettings.countryCode.setClean(userData.getCountryCode());
			}
			final User finalUserSettings = userSettings;
			if (activity != null) {
				// First and last name are set on the UI thread, so they may be applied after the
				// rest of this method, including setClean, has run.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						finalUserSettings.firstName.setClean(userData.getFirstName());
						finalUserSettings.lastName.setClean(userData.getLastName());
					}
				});
			}
			if (userData.getGender() != null) {
				// Gender is stored in lower case.
				userSettings.gender.setClean(userData.getGender().toLowerCase());
			}
			if (userData.getHeight() != null) {
				userSettings.height.setClean(userData.getHeight());
			}
			if (userData.getWeight() != null) {
				userSettings.weight.setClean(userData.getWeight());
			}

			RedeemPromoCodeResponse promoResponse = ((MeResponse) response).getPromotion();
			// Passed on even when null; the later null check guards only the welcome message and
			// branding.
			ApplicationStatus.getInstance().getProjectConfiguration().validateAndSetPromoFeatures(promoResponse);

			List<Notification> notifications = ((MeResponse) response).getNotifications();
			if (notifications != null) {
				Log.d(ApplicationStatus.getInstance().getProjectConfiguration().getApplicationLogTag(), "LoginNetworkListener::onSuccess : " + notifications.size() + " notifications received");

				for (Notification n : notifications) {

					// HTML notifications store only a title and a processed URL. All other types
					// store text, an action link and an image fetched with downloadDrawable on
					// this thread.
					if ("text/html".equals(n.getNotificationType())) {
						String processedHtmlUrl = DradatroUtils.processMobileUrl(ViewModel.getInstance().getApplicationContext(), n.getNotificationUrl());
						MessageWhiteBoard.getInstance().putHtmlMessage(n.getNotificationTitle(), processedHtmlUrl);

					} else {
						Drawable image = DradatroUtils.downloadDrawable(n.getNotificationImageUrl());
						MessageWhiteBoard.getInstance().putMessage(ViewModel.getInstance().getApplicationContext(), n.getNotificationTitle(), n.getNotificationText(), n.getActionLinkName(),
								n.getActionLink(), image);
					}
				}
			} else {
				Log.d(ApplicationStatus.getInstance().getProjectConfiguration().getApplicationLogTag(), "LoginNetworkListener::onSuccess, no notifications received");
			}

			if (promoResponse != null) {
				MessageWhiteBoard.getInstance().putMessage(promoResponse.getWelcomeTitle(), promoResponse.getWelcomeMessage());
				BrandingRessources.getInstance(ViewModel.getInstance().getApplicationContext()).updateBranding(promoResponse.getBranding());
			}

			if (returnResult) {
				this.activity.setResult(Activity.RESULT_OK);
				this.activity.finish();
			} else {
				// With checkDb set but no activity, neither the database update nor the main
				// activity start happens.
				if (checkDb && activity != null) {
					ApplicationStatus.getInstance().getProjectConfiguration().updateDb(activity);
				}

				if (!checkDb) {
					startMainActivity(activity);
				}
			}
		}
		// Runs for every response type, including ones that match neither branch.
		userSettings.setClean();
	}

	@Override
	public void onError(final int status, Exception e, String message) {

		// The activity is cast to CustomTitleBarActivity, so error dialogs need an activity of
		// that type. hideProgress runs on the calling thread and the dialog on the UI thread.
		if (doShowErrorDialog() && activity != null) {
			CustomTitleBarActivity a = (CustomTitleBarActivity) activity;
			a.hideProgress();

			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					switch (status) {
					case -500: // connection failed
						Dialogs.showDialog(activity, Dialogs.getSingleButtonDialog(activity, R.string.error_login_failed_title, R.string.network_error, R.string.ok));
						break;

					case 402: // invalid credentials
						Dialogs.showDialog(activity, Dialogs.getSingleButtonDialog(activity, R.string.error_login_failed_title, R.string.invalid_user_or_password, R.string.ok));
						break;

					// Any other status, including 0, shows the generic server error message.
					default:
						Dialogs.showDialog(activity, Dialogs.getSingleButtonDialog(activity, R.string.error_login_failed_title, R.string.network_error_server, R.string.ok));
						break;
					}
				}
			});
		}
	}

	/**
	 * Returning false skips both hiding the progress indicator and showing the dialog in onError.
	 */
	protected abstract boolean doShowErrorDialog();
	
	/**
	 * Called with the main activity intent just before it starts, so subclasses can add extras.
	 */
	protected abstract void putExtras(Intent mainActivityIntent);
}
