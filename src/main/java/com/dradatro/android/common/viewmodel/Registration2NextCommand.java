package com.dradatro.android.common.viewmodel;

import android.content.Intent;
import android.view.View;

import com.dradatro.android.common.ui.activities.Register3Activity;

import gueei.binding.Command;
import gueei.binding.validation.ModelValidator;
import gueei.binding.validation.ValidationResult;

/**
 * Next on the name step: valid names go on to gender and birthday, others are shown as an error.
 */
class Registration2NextCommand extends Command
{
	final Registration2ViewModel viewModel;

	Registration2NextCommand(Registration2ViewModel viewModel)
	{
		super();

		this.viewModel = viewModel;
	}

	@Override
	public void Invoke(View view, Object... args)
	{
		final ValidationResult result = ModelValidator.ValidateModel(viewModel);
		if (result.isValid())
		{
			view.getContext().startActivity(new Intent(view.getContext(), Register3Activity.class));
		}
		else
		{
			viewModel.toastValidationResult(view.getContext(), result);
		}
	}
}
