/*
 * Mirrors the view ids of the common login, registration and terms screens from the generated R.id
 * class as int constants with identical names, so code can reach them through Ids. Each value is
 * whatever the resource build assigns to that id. Each line reads its R.id field directly, so a
 * view removed or renamed in the layouts must be removed or renamed here as well, or this class
 * stops compiling.
 */
package com.dradatro.android.common;

/**
 * The view ids of the common screens, under the names they have in the app's resources.
 */
public class Ids {
	/**
	 * The constants are in alphabetical order of their names; keeping that order when adding one
	 * makes a missing or duplicate id easy to spot.
	 */
	public static final int action_done = R.id.action_done;
	public static final int login_background_image = R.id.login_background_image;
	public static final int login_email = R.id.login_email;
	public static final int login_email_address = R.id.login_email_address;
	public static final int login_email_password = R.id.login_email_password;
	public static final int login_email_submit = R.id.login_email_submit;
	public static final int login_facebook = R.id.login_facebook;
	public static final int login_google = R.id.login_google;
	public static final int login_offset_image = R.id.login_offset_image;
	public static final int login_progress = R.id.login_progress;
	public static final int login_register = R.id.login_register;
	public static final int login_selection_background = R.id.login_selection_background;
	public static final int login_selection_buttons = R.id.login_selection_buttons;
	public static final int login_selection_optional_view = R.id.login_selection_optional_view;
	public static final int login_selection_progress = R.id.login_selection_progress;
	public static final int login_splash = R.id.login_splash;
	public static final int login_try_app = R.id.login_try_app;
	public static final int login_view_pager = R.id.login_view_pager;
	public static final int register_female = R.id.register_female;
	public static final int register_first_option = R.id.register_first_option;
	public static final int register_imperial = R.id.register_imperial;
	public static final int register_last_name = R.id.register_last_name;
	public static final int register_male = R.id.register_male;
	public static final int register_password = R.id.register_password;
	public static final int registration_benefits_list = R.id.registration_benefits_list;
	public static final int terms_webview = R.id.terms_webview;
}
