/*
 * Command behind the weight step's next button. It validates the weight, then builds a UserData
 * from the name, gender and birthday steps, the weight in kg, the unit and the device locale. It
 * wraps that data with the first step's email, password and optional Facebook token in a
 * RegisterUserRequest. It shows a progress dialog and sends the request through NetworkClient, and
 * Registration4NextCallback, which also calls getWeightInKg, handles the answer.
 */
package com.dradatro.android.common.viewmodel;

import android.view.View;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.Strings;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.layout.Dialogs;
import com.dradatro.android.common.util.net.WebserviceDataWrapper;
import com.dradatro.android.networking.NetworkClient;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import gueei.binding.Command;
import gueei.binding.validation.ModelValidator;

/**
 * Last step of the registration: with a valid weight, the account is registered with what all
 * four steps took. The weight is sent in kg.
 */
class Registration4NextCommand extends Command
{
	final Registration4ViewModel viewModel;

	Registration4NextCommand(Registration4ViewModel viewModel)
	{
		super();

		this.viewModel = viewModel;
	}

	@Override
	public void Invoke(View view, Object... args)
	{
		// The view's context must be a DradatroBaseFragmentActivity, otherwise this cast throws
		// ClassCastException.
		final DradatroBaseFragmentActivity activity = (DradatroBaseFragmentActivity) view.getContext();
		// Checks the annotations of Registration4ViewModel: two or three digits with an optional
		// fraction, such as 75 or 75,5, pass. On any failure only the invalid-weight dialog is
		// shown and nothing is sent.
		if (!ModelValidator.ValidateModel(viewModel).isValid())
		{
			Dialogs.showDialog(activity, Dialogs.createDialog(activity, Strings.validationErrorTitle, Strings.invalidWeight, Strings.ok));
			return;
		}
		// The other steps' input is whatever their view models in the shared RegistrationViewModel
		// hold at this moment.
		RegistrationViewModel registration = ViewModel.getInstance().getRegistrationViewModel();
		Registration1ViewModel account = registration.getRegistration1ViewModel();
		Registration2ViewModel name = registration.getRegistration2ViewModel();
		Registration3ViewModel person = registration.getRegistration3ViewModel();
		boolean metric = viewModel.metric.get().booleanValue();

		UserData userData = new UserData();
		userData.setFirstName(name.firstName.get().toString());
		userData.setLastName(name.lastName.get().toString());
		// Sent as uppercase F or M; true means female.
		userData.setGender(person.gender.get().booleanValue() ? "F" : "M");
		// Not checked for null here, since the third step only moves on when the birthday parses.
		// For example, at UTC+1 the local midnight of 1990-01-10 is 1990-01-09T23:00Z, and adding
		// the 3600000 ms offset gives 1990-01-10T00:00Z.
		Calendar birthday = person.getBirthdayCalendar();
		// the zone offset keeps the calendar day once the time is read as UTC
		userData.setBirthday(birthday.getTimeInMillis() + TimeZone.getDefault().getOffset(birthday.getTimeInMillis()));
		userData.setWeight(getWeightInKg());
		// Unit 0 is sent for metric and 1 otherwise, while the weight itself is in kg either way.
		userData.setUnit((byte) (metric ? 0 : 1));
		// Locale text such as en_US and the country code come from the device's default locale,
		// not from the user's input.
		userData.setLocale(Locale.getDefault().toString());
		userData.setCountryCode(Locale.getDefault().getCountry());
		// The terms flag at this moment; the callback reads it again to choose the screen after
		// registering.
		userData.setAgbAccepted(ApplicationStatus.getInstance().getProjectConfiguration().isTermsAndConditionsAccepted());

		RegisterUserRequest request = new RegisterUserRequest();
		request.setEmail(account.email.get().toString());
		request.setPassword(account.password.get().toString());
		// a Facebook sign-up links the account to the Facebook user
		if (account.fbAccessToken.get().length() > 0)
		{
			request.setTokenType("OAuth2.0");
			request.setAccessToken(account.fbAccessToken.get());
		}
		request.setUserData(userData);

		// Registration4NextCallback dismisses this on success and on error alike.
		activity.showProgressDialog();
		NetworkClient.sendRequest(WebserviceDataWrapper.getRegisterHelper(request), new Registration4NextCallback(this, activity));
	}

	/**
	 * For example 176 lb gives about 79.8 kg.
	 */
	final float getWeightInKg()
	{
		// The comma is turned into a dot so that 75,5 parses as 75.5; input that failed the weight
		// pattern could throw NumberFormatException here.
		float weight = Float.parseFloat(viewModel.weight.get().toString().replace(',', '.'));
		// Metric values pass through unchanged, and pounds are divided by 2.2046.
		return viewModel.metric.get().booleanValue() ? weight : weight / 2.2046f;
	}
}
