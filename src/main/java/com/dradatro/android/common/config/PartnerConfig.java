package com.dradatro.android.common.config;

import com.dradatro.android.common.viewmodel.User;

/**
 * The user's connections to partner services. A connection belongs to the logged-in user: while
 * nobody is logged in, none stands.
 */
public class PartnerConfig {

	private final User user;

	public PartnerConfig(User user) {
		this.user = user;
	}

	public void setup() {
		if (!user.isUserLoggedIn()) {
			user.isMyFitnessPalConnected.set(false);
		}
	}
}
