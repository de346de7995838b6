/*
 * Validates the first registration step and then asks the server to check the user. On invalid
 * input, it shows one validation dialog through the view model.
 */
package com.dradatro.android.common.viewmodel;

import android.view.View;

import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;
import com.dradatro.android.common.util.requests.RegistrationRequests;
import com.dradatro.android.networking.NetworkClient;

import gueei.binding.Command;
import gueei.binding.validation.ModelValidator;
import gueei.binding.validation.ValidationResult;

class Registration1NextCommand extends Command
{
	final Registration1ViewModel	viewModel;
	
	Registration1NextCommand(Registration1ViewModel viewModel)
	{
		super();
		
		this.viewModel = viewModel;
	}
	
	@Override
	public void Invoke(View view, Object... args)
	{
		// The view's context must be a DradatroBaseFragmentActivity, or this cast throws
		// ClassCastException.
		final DradatroBaseFragmentActivity activity = (DradatroBaseFragmentActivity) view.getContext();
		
		// Validates the model held by the ViewModel singleton, while the request below reads its
		// email and Facebook id from this command's viewModel field.
		final ValidationResult result = ModelValidator.ValidateModel(ViewModel.getInstance().getRegistrationViewModel()
				.getRegistration1ViewModel());
		if (result.isValid())
		{
			// The progress dialog opens before the network call, and Registration1NextCallback
			// receives both this command and the activity.
			activity.showProgressDialog();
			
			// fbUserId is -1 unless a Facebook id was set, and email is converted from
			// CharSequence with toString.
			NetworkClient.checkUser(RegistrationRequests.createCheckUserRequest(viewModel.email.get().toString(),
					viewModel.fbUserId.get()), new Registration1NextCallback(this, activity));
		}
		else
		{
			viewModel.toastValidationResult(activity, result);
		}
	}
	
}
