package com.dradatro.android.pushup;

import com.dradatro.android.common.util.AdvertisingIdProvider;

/**
 * Hands the advertising id to the configuration's analytics tracker.
 */
class AdvertisingIdCallback implements AdvertisingIdProvider.AdvertisingIdListener {

	private final FitnessAppConfiguration configuration;

	AdvertisingIdCallback(FitnessAppConfiguration configuration) {
		this.configuration = configuration;
	}

	@Override
	public void onAdvertisingIdReceived(String advertisingId) {
		// Arrives after initialize has returned, so the tracker exists by then.
		configuration.getAnalyticsTracker().setAdvertisingId(advertisingId);
	}
}
