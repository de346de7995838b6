package com.elnetec.apm.uem.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Gives the Robolectric host what a device has and the agent reads: a connected WiFi network, the
 * battery state, a browser for web links and the runtime's http.agent.
 */
public class UemDevice {

	public static void prepare(Application app) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		ReflectionHelpers.setField(wifi, "mSubtypeName", "");
		shadowOf(cm).setActiveNetworkInfo(wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);

		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));

		PackageInfo browser = new PackageInfo();
		browser.packageName = "com.android.browser";
		browser.versionName = "15";
		shadowOf(app.getPackageManager()).installPackage(browser);
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com"));
		view.addCategory(Intent.CATEGORY_BROWSABLE);
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = browser.packageName;
		info.activityInfo.name = "BrowserActivity";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, info);

		System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
	}

	// starts the agent against the collector and waits until its status poll has turned it on and no
	// further poll is pending
	public static void startActive(Application app, String url) throws InterruptedException {
		assertEquals(ElnetecUEM.CPWR_Ok, ElnetecUEM.startup(app, "pushup", url, false, null));
		long end = System.currentTimeMillis() + 20000;
		while (ElnetecUEM.getUemState() != ElnetecUEM.CPWR_UemOn && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
	}
}
