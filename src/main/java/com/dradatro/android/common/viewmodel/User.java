/*
 * Keeps one shared User whose fields are SettingObservables, each under its own preference key,
 * with a default that holds until a value is set. The login checks compare loginType with the
 * constants, so any other stored value, such as 3, counts as not logged in. setClean marks the
 * profile fields as in step with the server once they match it, and setUnitSystem derives metric
 * from the general settings.
 */
package com.dradatro.android.common.viewmodel;

import com.dradatro.android.common.util.CalendarSerializer;
import com.dradatro.android.common.util.binding.SettingObservable;

import java.util.Calendar;

/**
 * The signed-in user's account and profile, each value stored as a preference. loginType tells how
 * the user signed in: 0 not at all, 1 with email and password, 2 with Facebook, 5 with Google.
 */
public class User {

	public static final int LOGIN_TYPE_NONE = 0;
	public static final int LOGIN_TYPE_DRADATRO = 1;
	public static final int LOGIN_TYPE_FACEBOOK = 2;
	public static final int LOGIN_TYPE_GOOGLE = 5;

	private static User instance;

	/**
	 * Defaults to -1 while no id is stored.
	 */
	public SettingObservable<Long> id = new SettingObservable<Long>(Long.class, "UserId", -1L);
	public SettingObservable<String> email = new SettingObservable<String>(String.class, "UserEmail", "");
	public SettingObservable<String> password = new SettingObservable<String>(String.class, "UserPassword", "");
	public SettingObservable<Integer> loginType = new SettingObservable<Integer>(Integer.class, "UserLoginType", LOGIN_TYPE_NONE);
	public SettingObservable<String> fbAccessToken = new SettingObservable<String>(String.class, "UserFbAccessToken", "");
	public SettingObservable<Long> fbAccessTokenExpirationTime = new SettingObservable<Long>(Long.class, "UserFbAccessTokenExpirationTime", 0L);
	public SettingObservable<Boolean> agbAccepted = new SettingObservable<Boolean>(Boolean.class, "UserAgbAccepted", false);

	public SettingObservable<String> firstName = new SettingObservable<String>(String.class, "UserFirstName", "");
	public SettingObservable<String> lastName = new SettingObservable<String>(String.class, "UserLastName", "");
	/**
	 * The default is the moment the field is created; CalendarSerializer is passed as the
	 * serializer for this Calendar value.
	 */
	public SettingObservable<Calendar> birthday = new SettingObservable<Calendar>(Calendar.class, "UserBirthday", Calendar.getInstance(), new CalendarSerializer());
	public SettingObservable<String> gender = new SettingObservable<String>(String.class, "UserGender", "m");
	public SettingObservable<Float> height = new SettingObservable<Float>(Float.class, "UserHeight", 1.8f);
	public SettingObservable<Float> weight = new SettingObservable<Float>(Float.class, "UserWeight", 80f);
	public SettingObservable<String> countryCode = new SettingObservable<String>(String.class, "UserCountryCode", "");
	public SettingObservable<Boolean> metric = new SettingObservable<Boolean>(Boolean.class, "UserMetric", true);
	public SettingObservable<Boolean> isMyFitnessPalConnected = new SettingObservable<Boolean>(Boolean.class, "UserMyFitnessPalConnected", false);

	/**
	 * The one user of the app; its settings are registered once.
	 */
	public static synchronized User getInstance() {
		// The method is synchronized, so two threads calling it on first use still get one
		// instance and one set of fields.
		if (instance == null) {
			instance = new User();
		}
		return instance;
	}

	public boolean isDradatroLogin() {
		return loginType.get() == LOGIN_TYPE_DRADATRO;
	}

	public boolean isFacebookLogin() {
		return loginType.get() == LOGIN_TYPE_FACEBOOK;
	}

	public boolean isGoogleLogin() {
		return loginType.get() == LOGIN_TYPE_GOOGLE;
	}

	public boolean isUserLoggedIn() {
		// Only types 1, 2 and 5 count; with 0 or any other value, PartnerConfig's setup sets the
		// MyFitnessPal flag to false.
		return isDradatroLogin() || isFacebookLogin() || isGoogleLogin();
	}

	public boolean hasFacebookAccessToken() {
		// A null token and a zero-length token both count as no token.
		return fbAccessToken.get() != null && fbAccessToken.get().length() > 0;
	}

	/**
	 * Takes the unit system of the general settings: 1 is metric.
	 */
	public void setUnitSystem(SettingObservable<Integer> unitSystem) {
		// Any other unit system, for example 2, sets metric to false.
		metric.set(unitSystem.get() == 1);
	}

	/**
	 * Marks the profile as in step with the server.
	 */
	public void setClean() {
		// Only the profile fields and metric are marked; id, email, password, loginType, the
		// Facebook token and its expiry, agbAccepted and the MyFitnessPal flag keep their state.
		firstName.setClean();
		lastName.setClean();
		birthday.setClean();
		gender.setClean();
		height.setClean();
		weight.setClean();
		countryCode.setClean();
		metric.setClean();
	}
}
