/*
 * Holds the email the user types and the command that resets its password; the command validates
 * this model through the annotations on email before it reads the value.
 */
package com.dradatro.android.common.viewmodel;

import gueei.binding.Command;
import gueei.binding.Observable;
import gueei.binding.validation.validators.RegexMatch;
import gueei.binding.validation.validators.Required;

/**
 * The password reset screen: the email whose password the web service resets.
 */
public class ResetPasswordViewModel
{

	private static final String		INVALID_EMAIL	= "invalidEmail";

	/**
	 * Both rules share one message, so a missing and a malformed address are reported alike.
	 */
	@RegexMatch(ErrorMessage = ResetPasswordViewModel.INVALID_EMAIL, Pattern = "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}")
	@Required(ErrorMessage = ResetPasswordViewModel.INVALID_EMAIL)
	public Observable<CharSequence>	email			= new Observable<CharSequence>(CharSequence.class, "");

	public Command					reset			= new ResetPasswordCommand(this);

}
