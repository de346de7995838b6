package com.dradatro.android.common.viewmodel;

import com.dradatro.android.common.util.CalendarSerializer;
import com.dradatro.android.common.util.preference.Preference;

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

	public Preference<Long> id = new Preference<Long>(Long.class, "UserId", -1L);
	public Preference<String> email = new Preference<String>(String.class, "UserEmail", "");
	public Preference<String> password = new Preference<String>(String.class, "UserPassword", "");
	public Preference<Integer> loginType = new Preference<Integer>(Integer.class, "UserLoginType", LOGIN_TYPE_NONE);
	public Preference<String> fbAccessToken = new Preference<String>(String.class, "UserFbAccessToken", "");
	public Preference<Long> fbAccessTokenExpirationTime = new Preference<Long>(Long.class, "UserFbAccessTokenExpirationTime", 0L);
	public Preference<Boolean> agbAccepted = new Preference<Boolean>(Boolean.class, "UserAgbAccepted", false);

	public Preference<String> firstName = new Preference<String>(String.class, "UserFirstName", "");
	public Preference<String> lastName = new Preference<String>(String.class, "UserLastName", "");
	public Preference<Calendar> birthday = new Preference<Calendar>(Calendar.class, "UserBirthday", Calendar.getInstance(), new CalendarSerializer());
	public Preference<String> gender = new Preference<String>(String.class, "UserGender", "m");
	public Preference<Float> height = new Preference<Float>(Float.class, "UserHeight", 1.8f);
	public Preference<Float> weight = new Preference<Float>(Float.class, "UserWeight", 80f);
	public Preference<String> countryCode = new Preference<String>(String.class, "UserCountryCode", "");
	public Preference<Boolean> metric = new Preference<Boolean>(Boolean.class, "UserMetric", true);
	public Preference<Boolean> isMyFitnessPalConnected = new Preference<Boolean>(Boolean.class, "UserMyFitnessPalConnected", false);

	/**
	 * The one user of the app; its settings are registered once.
	 */
	public static synchronized User getInstance() {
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
		return isDradatroLogin() || isFacebookLogin() || isGoogleLogin();
	}

	public boolean hasFacebookAccessToken() {
		return fbAccessToken.get() != null && fbAccessToken.get().length() > 0;
	}

	/**
	 * Takes the unit system of the general settings: 1 is metric.
	 */
	public void setUnitSystem(Preference<Integer> unitSystem) {
		metric.set(unitSystem.get() == 1);
	}

	/**
	 * Marks the profile as in step with the server.
	 */
	public void setClean() {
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
