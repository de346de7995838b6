/*
 * Shows a validation error dialog with a given message resource id, and is posted to the UI thread
 * by Registration2ViewModel.
 */
package com.dradatro.android.common.viewmodel;

import android.app.Activity;

import com.dradatro.android.common.Strings;
import com.dradatro.android.common.ui.layout.Dialogs;

class Registration2ToastRunnable implements Runnable
{
	final Registration2ViewModel	viewModel;
	
	private final Activity			activity;
	
	private final int				errorMessage;
	
	Registration2ToastRunnable(final Registration2ViewModel viewModel, final Activity activity, final int errorMessage)
	{
		super();
		
		this.viewModel = viewModel;
		
		this.activity = activity;
		this.errorMessage = errorMessage;
	}
	
	@Override
	public void run()
	{
		// A NumberFormatException while building or showing the dialog is swallowed, so nothing is
		// shown then.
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
