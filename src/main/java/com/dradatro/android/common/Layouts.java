/*
 * Exposes as plain int constants, under identical names, the R.layout ids of the common screens:
 * login, login selection, four registration steps, benefits, password reset and terms, plus two
 * login fragments. Each constant compiles only while the matching layout resource exists.
 */
package com.dradatro.android.common;

/**
 * The layouts of the common screens, under the names they have in the app's resources.
 */
public class Layouts {
	public static final int activity_login = R.layout.activity_login;
	public static final int activity_login_selection = R.layout.activity_login_selection;
	public static final int activity_register1 = R.layout.activity_register1;
	public static final int activity_register2 = R.layout.activity_register2;
	public static final int activity_register3 = R.layout.activity_register3;
	public static final int activity_register4 = R.layout.activity_register4;
	public static final int activity_registration_benefits = R.layout.activity_registration_benefits;
	public static final int activity_reset_password = R.layout.activity_reset_password;
	public static final int activity_terms_and_condition = R.layout.activity_terms_and_condition;
	public static final int fragment_login_email = R.layout.fragment_login_email;
	public static final int fragment_login_options = R.layout.fragment_login_options;
}
