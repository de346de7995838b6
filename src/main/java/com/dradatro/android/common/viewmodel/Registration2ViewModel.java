/*
 * Holds the name fields of the second registration step, with validation annotations, plus the
 * next command. toastValidationResult picks one message from the reported error keys and posts it
 * as a dialog on the UI thread.
 */
package com.dradatro.android.common.viewmodel;

import android.app.Activity;
import android.content.Context;

import com.dradatro.android.common.Strings;
import com.dradatro.android.common.util.ArrayUtils;

import gueei.binding.Command;
import gueei.binding.Observable;
import gueei.binding.validation.ValidationResult;
import gueei.binding.validation.validators.RegexMatch;
import gueei.binding.validation.validators.Required;

public class Registration2ViewModel
{
	
	private static final String	INVALID_FIRST_NAME	= "invalidFirstName";
	private static final String	INVALID_LAST_NAME	= "invalidLastName";
	
	
	/**
	 * The annotations use literal strings that must equal the INVALID_ constants, or the lookup
	 * below never matches. The pattern is a run of non-space characters, at most one whitespace
	 * character, then another non-space run.
	 */
	@RegexMatch(ErrorMessage = "invalidFirstName", Pattern = "([^\\s]+([\\s]{0,1})[^\\s]+)")
	@Required(ErrorMessage = "invalidFirstName")
	public Observable<CharSequence>	firstName	= new Observable<CharSequence>(CharSequence.class, "");
	
	@RegexMatch(ErrorMessage = "invalidLastName", Pattern = "([^\\s]+([\\s]{0,1})[^\\s]+)")
	@Required(ErrorMessage = "invalidLastName")
	public Observable<CharSequence>	lastName	= new Observable<CharSequence>(CharSequence.class, "");
	
	public Command next = new Registration2NextCommand(this);

	final void toastValidationResult(final Context context, final ValidationResult result)
	{
		final String[] validationErrors = result.getValidationErrors();
		if (validationErrors != null && validationErrors.length != 0)
		{
			int errorMessage;

			// A first-name error takes priority. When both names fail, only the first-name message
			// is shown.
			if (ArrayUtils.contains(validationErrors, Registration2ViewModel.INVALID_FIRST_NAME))
			{
				errorMessage = Strings.invalidFirstName;
			}
			else if (ArrayUtils.contains(validationErrors, Registration2ViewModel.INVALID_LAST_NAME))
			{
				errorMessage = Strings.invalidLastName;
			}
			else
			{
				// Null, empty or unrecognised error lists show no dialog.
				return;
			}

			// The context must be an Activity, and the dialog runs on its UI thread.
			final Activity activity = (Activity)context;
			activity.runOnUiThread(new Registration2ToastRunnable(this, activity, errorMessage));
		}
	}
}
