/*
 * Shows a validation error dialog with the message resource id passed in, and is posted to the UI
 * thread by Registration1ViewModel.
 */
package com.dradatro.android.common.viewmodel;

import android.app.Activity;

import com.dradatro.android.common.Strings;
import com.dradatro.android.common.ui.layout.Dialogs;

class Registration1ToastRunnable implements Runnable
{
	final Registration1ViewModel	viewModel;
	
	private final Activity			activity;
	/**
	 * A string resource id chosen by toastValidationResult, not literal text.
	 */
	private final int				errorMessage;
	
	Registration1ToastRunnable(Registration1ViewModel viewModel, Activity activity, int errorMessage)
	{
		super();
		
		this.viewModel = viewModel;
		
		this.activity = activity;
		this.errorMessage = errorMessage;
	}
	
	@Override
	public void run()
	{
		// A NumberFormatException from building or showing the dialog is caught and ignored, so no
		// dialog appears in that case.
		try
		{
			Dialogs.showDialog(
					this.activity,
					Dialogs.createDialog(this.activity, Strings.validationErrorTitle, this.errorMessage, Strings.ok));
		}
		catch (final NumberFormatException e)
		{
		}
	}

}
