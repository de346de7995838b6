package com.dradatro.android.pushup.util;

import android.content.Context;
import android.net.Uri;

/**
 * Builds the store url of a promoted app. The app's package follows the pattern of this one,
 * com.dradatro.android.&lt;app&gt;.&lt;edition&gt;, and the install referrer tells which app and
 * which screen the user came from.
 */
public class CrossPromoUrlBuilder {

	private static final String PACKAGE_PREFIX = "com.dradatro.android.";

	/**
	 * For example ("pullups", "lite", "cross_promo", "cross_promo_main_fragment") from the push-up
	 * pro app gives market://details?id=com.dradatro.android.pullups.lite&amp;referrer=... with
	 * utm_source=com.dradatro.android.pushup.pro, utm_medium=cross_promo and
	 * utm_campaign=cross_promo_main_fragment.
	 */
	public static String build(Context context, String app, String edition, String medium, String campaign) {
		String referrer = "utm_source=" + context.getPackageName()
				+ "&utm_medium=" + medium
				+ "&utm_campaign=" + campaign;
		return "market://details?id=" + PACKAGE_PREFIX + app + "." + edition + "&referrer=" + Uri.encode(referrer);
	}
}
