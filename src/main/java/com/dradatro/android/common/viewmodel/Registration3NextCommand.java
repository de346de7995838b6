package com.dradatro.android.common.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dradatro.android.common.ui.activities.Register4Activity;

import gueei.binding.Command;
import gueei.binding.validation.ModelValidator;

/**
 * Next on the gender and birthday step: a valid birthday goes on to the weight, otherwise the
 * input error is shown.
 */
class Registration3NextCommand extends Command
{
	final Registration3ViewModel viewModel;

	Registration3NextCommand(Registration3ViewModel viewModel)
	{
		super();

		this.viewModel = viewModel;
	}

	@Override
	public void Invoke(View view, Object... args)
	{
		final Activity activity = (Activity) view.getContext();
		if (ModelValidator.ValidateModel(viewModel).isValid() && viewModel.getBirthdayCalendar() != null)
		{
			activity.startActivity(new Intent(activity, Register4Activity.class));
		}
		else
		{
			activity.runOnUiThread(new Registration3ErrorRunnable(viewModel, activity));
		}
	}
}
