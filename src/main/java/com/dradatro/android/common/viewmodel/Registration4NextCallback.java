/*
 * Network listener for the register request sent by Registration4NextCommand. On success it reads
 * every registration step's input from the RegistrationViewModel held by the ViewModel singleton
 * and copies it into the configuration's User preferences. It then logs that user in and restarts
 * the task on the main or terms screen. On error it maps the HTTP status to a message and shows it
 * in a dialog.
 */
package com.dradatro.android.common.viewmodel;

import android.content.Intent;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.Strings;
import com.dradatro.android.common.ui.activities.TermsAndConditionActivity;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.layout.Dialogs;
import com.dradatro.android.common.util.net.WebserviceDataWrapper;
import com.dradatro.android.networking.NetworkClient;
import com.dradatro.android.webservice.callbacks.NetworkListener;

/**
 * Answer to the registration: a registered user becomes the app's logged-in user and the app
 * opens, through the terms when they are not accepted yet; a refused registration is shown.
 */
class Registration4NextCallback implements NetworkListener
{
	final Registration4NextCommand command;
	private final DradatroBaseFragmentActivity activity;

	Registration4NextCallback(Registration4NextCommand command, DradatroBaseFragmentActivity activity)
	{
		this.command = command;
		this.activity = activity;
	}

	@Override
	public void onSuccess(int status, Object response)
	{
		// Dismissed first on both paths, so the progress dialog the command showed before sending
		// never stays up.
		activity.dismissProgressDialog();
		RegistrationViewModel registration = ViewModel.getInstance().getRegistrationViewModel();
		Registration1ViewModel account = registration.getRegistration1ViewModel();
		Registration2ViewModel name = registration.getRegistration2ViewModel();
		Registration3ViewModel person = registration.getRegistration3ViewModel();
		ProjectConfiguration configuration = ApplicationStatus.getInstance().getProjectConfiguration();

		User user = configuration.getUser();
		user.email.set(account.email.get().toString());
		user.password.set(account.password.get().toString());
		user.fbAccessToken.set(account.fbAccessToken.get());
		user.fbAccessTokenExpirationTime.set(account.fbAccessTokenExpirationDate.get());
		user.firstName.set(name.firstName.get().toString());
		user.lastName.set(name.lastName.get().toString());
		// The local preference keeps lowercase f or m, while the request sent uppercase; true in
		// the third step's gender means female.
		user.gender.set(person.gender.get().booleanValue() ? "f" : "m");
		// Parses the birthday text again; the third step only moved on when this parse gave a
		// calendar.
		user.birthday.set(person.getBirthdayCalendar());
		// Uses the command's conversion, so the stored weight is in kg whatever unit was entered;
		// the unit choice goes separately into metric.
		user.weight.set(command.getWeightInKg());
		user.metric.set(command.viewModel.metric.get());
		// Runs right after the profile fields are written, marking the values just sent with the
		// registration as in step with the server.
		user.setClean();
		// Setting the email-and-password login type is what makes isUserLoggedIn return true from
		// here on.
		user.loginType.set(User.LOGIN_TYPE_DRADATRO);
		// The app-wide unit setting follows the unit picked on the weight step.
		configuration.setMetric(command.viewModel.metric.get());
		// the login answers with the user's id
		NetworkClient.loginDradatro(WebserviceDataWrapper.getLoginHelper(user.email.get(), user.password.get()));

		// Reads the same terms flag that the command sent as agbAccepted: accepted opens the
		// configured main activity, otherwise the terms screen comes first.
		Intent intent = new Intent(activity, configuration.isTermsAndConditionsAccepted() ? configuration.getMainActivityClass()
				: TermsAndConditionActivity.class);
		// the registration steps are done with, the app starts afresh
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
		// Ends the weight step's activity itself; the clear-task flag removes the earlier steps.
		activity.finish();
	}

	@Override
	public void onError(int status, Exception e, String message)
	{
		activity.dismissProgressDialog();
		int errorMessage;
		// Status 460 is shown as the email-in-use message, a failed connection as the network
		// message, and any other status as the generic registration failure.
		if (status == 460)
		{
			errorMessage = Strings.emailInUse;
		}
		else if (status == NetworkClient.STATUS_CONNECTION_FAILED)
		{
			errorMessage = Strings.networkError;
		}
		else
		{
			errorMessage = Strings.registrationFailed;
		}
		Dialogs.showDialog(activity, Dialogs.createDialog(activity, Strings.registrationErrorTitle, errorMessage, Strings.ok));
	}
}
