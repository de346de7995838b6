/*
 * Builds the cross-promotion screen and checks that one entry shows the pull-ups lite label. It
 * then clicks that entry and checks that a view intent opens that app's store page, with a
 * referrer naming this app as the source, cross_promo as the medium and the main fragment as the
 * campaign.
 */
package com.dradatro.android.pushup.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dradatro.android.pushup.pro.R;
import com.dradatro.android.services.ServiceStandInTestBase;

/**
 * The cross-promotion screen lists the other apps, and a click opens the store page of one.
 */
@RunWith(RobolectricTestRunner.class)
public class CrossPromoActivityTest extends ServiceStandInTestBase {

	@Test
	public void aPromotedAppOpensItsStorePageWithTheScreenAsReferrer() {
		CrossPromoActivity activity = Robolectric.buildActivity(CrossPromoActivity.class).setup().get();
		TextView pullUps = (TextView) activity.findViewById(R.id.cross_promo_lite1);
		assertEquals(activity.getString(R.string.pullups_lite), pullUps.getText().toString());

		pullUps.performClick();

		// The intent is read from the application's shadow rather than the activity's.
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The referrer is one percent-encoded parameter: %3D stands for = and %26 for &.
		assertEquals("market://details?id=com.dradatro.android.pullups.lite&referrer=utm_source%3Dcom.dradatro.android.pushup.pro"
				+ "%26utm_medium%3Dcross_promo%26utm_campaign%3Dcross_promo_main_fragment", store.getDataString());
	}
}
