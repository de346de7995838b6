/*
 * Shows a fixed registration input error dialog under the validation error title. A
 * NumberFormatException while building or showing it is ignored.
 */
package com.dradatro.android.common.viewmodel;

import android.app.Activity;

import com.dradatro.android.common.Strings;
import com.dradatro.android.common.ui.layout.Dialogs;

class Registration3ErrorRunnable implements Runnable
{
	final Registration3ViewModel	viewModel;

	private final Activity			activity;

	/**
	 * Keeps the view model, but run uses only the activity.
	 */
	Registration3ErrorRunnable(Registration3ViewModel viewModel, Activity activity)
	{
		super();

		this.viewModel = viewModel;

		this.activity = activity;
	}

	@Override
	public void run()
	{
		try
		{
			Dialogs.showDialog(
					this.activity,
					Dialogs.createDialog(this.activity, Strings.validationErrorTitle, Strings.registrationInputError, Strings.ok));
		}
		catch (final NumberFormatException e)
		{
		}
	}
	
}
