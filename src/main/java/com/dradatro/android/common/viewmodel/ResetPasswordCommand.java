/*
 * When the reset command is invoked, it checks the view model against the binding library's
 * validation annotations. If they fail, it shows an error dialog and stops; otherwise it shows a
 * progress dialog and sends the reset request for the typed email. Each network callback first
 * dismisses that progress dialog, then shows the outcome.
 */
package com.dradatro.android.common.viewmodel;

import android.view.View;

import com.dradatro.android.common.Strings;
import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.ui.layout.Dialogs;
import com.dradatro.android.common.util.request.RequestBuilder;
import com.dradatro.android.networking.NetworkClient;
import com.dradatro.android.webservice.ServerCalls;
import com.dradatro.android.webservice.callbacks.NetworkListener;

import gueei.binding.Command;
import gueei.binding.validation.ModelValidator;

/**
 * With a valid email, asks the web service to reset its password and shows the answer.
 */
class ResetPasswordCommand extends Command
{
	final ResetPasswordViewModel	viewModel;

	ResetPasswordCommand(ResetPasswordViewModel viewModel)
	{
		super();

		this.viewModel = viewModel;
	}

	@Override
	public void Invoke(View view, Object... args)
	{
		// The view must belong to a DradatroBaseFragmentActivity or the cast throws; that activity
		// hosts the progress and result dialogs.
		final DradatroBaseFragmentActivity activity = (DradatroBaseFragmentActivity) view.getContext();
		// Runs the Required and RegexMatch rules on email; any failure gives the same
		// invalid-email text.
		if (!ModelValidator.ValidateModel(viewModel).isValid())
		{
			Dialogs.showDialog(activity, Dialogs.createDialog(activity, Strings.validationErrorTitle, Strings.invalidEmail, Strings.ok));
			return;
		}

		activity.showProgressDialog();
		ServerCalls.resetPassword(RequestBuilder.createResetPasswordRequest(viewModel.email.get().toString()), new NetworkListener() {
			@Override
			public void onSuccess(int status, Object response)
			{
				activity.dismissProgressDialog();
				Dialogs.showDialog(activity, Dialogs.createDialog(activity, Strings.resetPassword, Strings.resetPasswordSent, Strings.ok));
			}

			@Override
			public void onError(int status, Exception e, String message)
			{
				activity.dismissProgressDialog();
				// Only a failed connection gets the network message; any other error status gets
				// the generic reset-failed text.
				int errorMessage = status == NetworkClient.STATUS_CONNECTION_FAILED ? Strings.networkError : Strings.resetPasswordFailed;
				Dialogs.showDialog(activity, Dialogs.createDialog(activity, Strings.resetPassword, errorMessage, Strings.ok));
			}
		});
	}
}
