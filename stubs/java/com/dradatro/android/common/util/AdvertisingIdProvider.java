package com.dradatro.android.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the lookup of the device's advertising id, which needs Google Play services. This
 * host has none, so the listener is told, asynchronously as a real lookup would be, that there is
 * no id.
 */
public class AdvertisingIdProvider {

	/**
	 * Gets the advertising id, or null when the device has none.
	 */
	public interface AdvertisingIdListener {
		public void onAdvertisingIdReceived(String advertisingId);
	}

	public AdvertisingIdProvider(Context context) {
	}

	public void requestAdvertisingId(final AdvertisingIdListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onAdvertisingIdReceived(null);
			}
		});
	}
}
