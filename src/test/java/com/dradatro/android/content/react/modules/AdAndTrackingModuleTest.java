/*
 * Checks two React bridge modules: the ad module answers each requested ad id by emitting an event
 * through the context, and the tracking module sends events, errors and metrics to NewRelic. Both
 * tests share one ReactApplicationContext built on Robolectric's application. The test reads that
 * context's jsCalls record and NewRelic's recorded list, both in call order.
 */
package com.dradatro.android.content.react.modules;

import static org.junit.Assert.assertEquals;

import com.dradatro.android.services.ServiceStandInTestBase;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.newrelic.agent.android.NewRelic;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdAndTrackingModuleTest extends ServiceStandInTestBase {

	/**
	 * Its jsCalls list keeps each call made toward JavaScript as a list of method, event name and
	 * payload, which is how the first test reads the emitted ads.
	 */
	private final ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());

	@Test
	public void requestedAdsWithoutSampleAdsAreEachAnsweredByAnEmptyAd() throws Exception {
		WritableNativeArray ids = new WritableNativeArray();
		ids.pushString("feed_1");
		ids.pushString("feed_2");
		// The ads are answered asynchronously, so the test polls for them instead of asserting at
		// once.
		new MockedAdModule(reactContext).requestNativeAds(ids);

		// Polls every 10 ms for at most 5 s until two calls have arrived; if time runs out, the
		// assertEquals below fails with the count seen.
		long end = System.currentTimeMillis() + 5000;
		while (reactContext.jsCalls.size() < 2 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertEquals(2, reactContext.jsCalls.size());
		// The second answer carries feed_2, so the answers follow the order of the requested ids.
		List<Object> second = reactContext.jsCalls.get(1);
		assertEquals("emit", second.get(0));
		assertEquals("onNativeAdLoaded", second.get(1));
		ReadableMap ad = (ReadableMap) second.get(2);
		assertEquals("feed_2", ad.getString("id"));
		// An empty ad still has an extras map, but it has no keys.
		assertEquals(false, ad.getMap("extras").keySetIterator().hasNextKey());
	}

	@Test
	public void eventsErrorsAndMetricsGoToNewRelic() {
		TrackingModule module = new TrackingModule(reactContext);
		WritableNativeMap properties = new WritableNativeMap();
		properties.putInt("count", 3);
		// The int 3 put here is recorded as 3.0, as the first assertion shows.
		module.trackNewRelicEvent("shown", properties);
		module.trackNewRelicError("sync_failed", new WritableNativeMap());
		module.trackNewRelicMetric("friends", 2.0);

		// The recorded index follows the call order: event first, then error, then metric.
		assertEquals("event shown {count=3.0}", NewRelic.getRecorded().get(0));
		assertEquals("error sync_failed {}", NewRelic.getRecorded().get(1));
		assertEquals("metric friends 2.0", NewRelic.getRecorded().get(2));
	}
}
