/*
 * Exposes as int constants the R.string ids of the common login, registration, password reset,
 * opt-in and rating screens, each named exactly like its resource. Names mix snake case and camel
 * case because they copy the resource names verbatim. A constant compiles only while a string of
 * that name exists, so renaming a resource means renaming its constant here.
 */
package com.dradatro.android.common;

/**
 * The texts of the common screens, under the names they have in the app's resources.
 */
public class Strings {
	public static final int already_logged_in = R.string.already_logged_in;
	public static final int done = R.string.done;
	public static final int email_already_registered = R.string.email_already_registered;
	public static final int email_registered_with_facebook = R.string.email_registered_with_facebook;
	/**
	 * emailInUse and email_already_registered are two separate resources, so each screen must pick
	 * the one whose text it needs.
	 */
	public static final int emailInUse = R.string.emailInUse;
	public static final int facebook_registration_error = R.string.facebook_registration_error;
	public static final int facebook_session_invalid = R.string.facebook_session_invalid;
	public static final int invalidEmail = R.string.invalidEmail;
	public static final int invalidFirstName = R.string.invalidFirstName;
	public static final int invalidLastName = R.string.invalidLastName;
	public static final int invalidWeight = R.string.invalidWeight;
	public static final int login_enter_password = R.string.login_enter_password;
	public static final int login_error_title = R.string.login_error_title;
	public static final int login_failed = R.string.login_failed;
	public static final int networkError = R.string.networkError;
	public static final int no_network = R.string.no_network;
	public static final int ok = R.string.ok;
	public static final int opt_in_done = R.string.opt_in_done;
	public static final int opt_in_title = R.string.opt_in_title;
	public static final int passwordLength = R.string.passwordLength;
	public static final int passwordsDiffer = R.string.passwordsDiffer;
	public static final int please_wait = R.string.please_wait;
	public static final int rating_message = R.string.rating_message;
	public static final int rating_negative = R.string.rating_negative;
	public static final int rating_positive = R.string.rating_positive;
	public static final int rating_title = R.string.rating_title;
	public static final int registrationErrorTitle = R.string.registrationErrorTitle;
	public static final int registrationFailed = R.string.registrationFailed;
	public static final int registrationInputError = R.string.registrationInputError;
	public static final int resetPassword = R.string.resetPassword;
	public static final int resetPasswordFailed = R.string.resetPasswordFailed;
	public static final int resetPasswordSent = R.string.resetPasswordSent;
	public static final int validationErrorTitle = R.string.validationErrorTitle;
}
