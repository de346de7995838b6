package com.dradatro.android.pushup.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dradatro.android.services.ServiceStandInTestBase;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.android.apps.analytics.AnalyticsReceiver;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * The store's install broadcast reaches the receiver of the manifest, which hands its referrer to
 * Google Analytics and tracks the install as a page of the app's edition and exercise.
 */
@RunWith(RobolectricTestRunner.class)
public class DradatroInstallRefererReceiverTest extends ServiceStandInTestBase {

	@Test
	public void theInstallIsTrackedWithItsReferrer() {
		Intent install = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=cross_promo");
		RuntimeEnvironment.getApplication().sendBroadcast(install);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("utm_source=cross_promo", AnalyticsReceiver.getReferrer());
		assertEquals(Arrays.asList("startSession UA-00000000-1", "pageView /apps/virtual/install/pro/pushUps", "stopSession"),
				GoogleAnalyticsTracker.getInstance().getRecordedCalls());
	}
}
