/*
 * Holds the fields of the first registration step for data binding. Validation annotations on the
 * email and password fields are checked by ModelValidator, and each failing rule reports one of
 * the three error keys. toastValidationResult turns those keys into a single dialog message, and
 * next starts the submission.
 */
package com.dradatro.android.common.viewmodel;

import android.app.Activity;
import android.content.Context;

import com.dradatro.android.common.Strings;
import com.dradatro.android.common.util.ArrayUtils;

import gueei.binding.Command;
import gueei.binding.Observable;
import gueei.binding.observables.LongObservable;
import gueei.binding.validation.ValidationResult;
import gueei.binding.validation.validators.EqualsTo;
import gueei.binding.validation.validators.RegexMatch;
import gueei.binding.validation.validators.Required;

public class Registration1ViewModel
{
	
	/**
	 * These keys must match both the annotations' ErrorMessage values and the lookups in
	 * toastValidationResult.
	 */
	private static final String		PASSWORDS_DIFFER	= "passwordsDiffer";
	private static final String		PASSWORD_LENGTH		= "passwordLength";
	private static final String		INVALID_EMAIL		= "invalidEmail";
	
	/**
	 * Requires letters, digits or ._%+- before the @, then a domain with dots or hyphens, and a
	 * final part of 2 to 4 letters.
	 */
	@RegexMatch(ErrorMessage = Registration1ViewModel.INVALID_EMAIL, Pattern = "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}")
	@Required(ErrorMessage = Registration1ViewModel.INVALID_EMAIL)
	public Observable<CharSequence>	email				= new Observable<CharSequence>(CharSequence.class, "");
	
	/**
	 * Requires at least six characters, any character except line breaks.
	 */
	@RegexMatch(ErrorMessage = Registration1ViewModel.PASSWORD_LENGTH, Pattern = ".{6,}")
	@Required(ErrorMessage = Registration1ViewModel.PASSWORD_LENGTH)
	public Observable<CharSequence>	password			= new Observable<CharSequence>(CharSequence.class, "");
	
	/**
	 * Refers to the password field by the name "password", so renaming that field breaks this
	 * check.
	 */
	@EqualsTo(ErrorMessage = Registration1ViewModel.PASSWORDS_DIFFER, Observable = "password")
	@Required(ErrorMessage = Registration1ViewModel.PASSWORDS_DIFFER)
	public Observable<CharSequence>	confirmPassword		= new Observable<CharSequence>(CharSequence.class, "");
	
	public Observable<String>		fbAccessToken		= new Observable<String>(String.class, "");
	
	public LongObservable			fbAccessTokenExpirationDate	= new LongObservable(0);
	
	/**
	 * -1 stands for no Facebook user and is sent as-is in the check-user request.
	 */
	public Observable<Long>			fbUserId			= new Observable<Long>(Long.class, -1L);
	
	/**
	 * Field initialisers run in declaration order, so the fields above exist when the command is
	 * built.
	 */
	public Command					next				= new Registration1NextCommand(this);
	
	final void toastValidationResult(final Context context, final ValidationResult result)
	{
		final String[] validationErrors = result.getValidationErrors();
		// A null or empty error list shows nothing.
		if (validationErrors != null && validationErrors.length != 0)
		{
			int errorMessage;

			// Only the first match in this order is shown. For example, errors {passwordLength,
			// invalidEmail} show the invalid-email message.
			if (ArrayUtils.contains(validationErrors, Registration1ViewModel.INVALID_EMAIL))
			{
				errorMessage = Strings.invalidEmail;
			}
			else if (ArrayUtils.contains(validationErrors, Registration1ViewModel.PASSWORD_LENGTH))
			{
				errorMessage = Strings.passwordLength;
			}
			else if (ArrayUtils.contains(validationErrors, Registration1ViewModel.PASSWORDS_DIFFER))
			{
				errorMessage = Strings.passwordsDiffer;
			}
			else
			{
				// Errors with none of the three keys produce no dialog.
				return;
			}

			// The context must be an Activity. runOnUiThread runs the dialog at once on the UI
			// thread and posts it from any other thread.
			final Activity activity = ((Activity) context);
			activity.runOnUiThread(new Registration1ToastRunnable(this, activity, errorMessage));
		}
	}
	
}
